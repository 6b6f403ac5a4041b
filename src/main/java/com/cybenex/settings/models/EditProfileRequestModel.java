package com.cybenex.settings.models;

/**
 * Body of PUT user/edit.
 */
public class EditProfileRequestModel {
}
