package com.cybenex.rewards.new_models;

/**
 * Body of POST reward/claim.
 */
public class ClaimRewardRequest {
}
