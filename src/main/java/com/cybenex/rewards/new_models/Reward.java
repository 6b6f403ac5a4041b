/*
 * A plain Gson model with no setters; missing keys leave the ints at 0 and claimed at false, so a
 * claimId of 0 cannot be told apart from an absent one.
 */
package com.cybenex.rewards.new_models;

import com.google.gson.annotations.SerializedName;

/**
 * A reward the user can claim: its id and group, and the claim when the user already claimed it.
 */
public class Reward {
    @SerializedName("rewardId") private int rewardId;
    @SerializedName("groupId") private int groupId;
    @SerializedName("claimed") private boolean claimed;
    @SerializedName("claimId") private int claimId;

    public int getRewardId() {
        return rewardId;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public int getClaimId() {
        return claimId;
    }
}
