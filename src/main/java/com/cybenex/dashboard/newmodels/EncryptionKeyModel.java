package com.cybenex.dashboard.newmodels;

/**
 * The encryption key of a hub.
 */
public class EncryptionKeyModel {
}
