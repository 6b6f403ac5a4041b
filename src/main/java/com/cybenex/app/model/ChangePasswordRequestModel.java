package com.cybenex.app.model;

/**
 * Body of PUT user/reset-password.
 */
public class ChangePasswordRequestModel {
}
