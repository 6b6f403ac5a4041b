package com.cybenex.app.model;

/**
 * The token POST update-legacy-token returns.
 */
public class UpdateAccessTokenResponseModel {
}
