package com.cybenex.network;

/**
 * Body of POST refresh-token.
 */
public class RefreshTokenRequest {
}
