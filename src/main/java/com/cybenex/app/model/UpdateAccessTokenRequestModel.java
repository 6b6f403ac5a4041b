package com.cybenex.app.model;

/**
 * Body of POST update-legacy-token.
 */
public class UpdateAccessTokenRequestModel {
}
