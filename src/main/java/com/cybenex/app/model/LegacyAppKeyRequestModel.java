package com.cybenex.app.model;

/**
 * Body of POST update-legacy-appkey.
 */
public class LegacyAppKeyRequestModel {
}
