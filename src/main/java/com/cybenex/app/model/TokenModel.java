package com.cybenex.app.model;

/**
 * The tokens POST refresh-token returns.
 */
public class TokenModel {
}
