package com.cybenex.settings.models;

/**
 * A user group.
 */
public class UserGroupModel {
}
