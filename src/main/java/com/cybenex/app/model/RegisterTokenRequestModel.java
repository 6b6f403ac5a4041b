package com.cybenex.app.model;

/**
 * The push token sent to register or unregister this device.
 */
public class RegisterTokenRequestModel {
}
