/*
 * Adapts a user to Mentionable: the shown mention text comes from the first and last name through
 * Utilities.getUserName, and the id is returned whatever display mode is asked for.
 */
package com.cybenex.socialfeed.models;

import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.util.Utilities;

/**
 * A user a mention stands for: shown by name, opening the profile of the id with the user key.
 */
public class Person implements Mentionable {
    private final String firstName;
    private final String lastName;
    private final int id;
    private final String userKey;

    public Person(String firstName, String lastName, int id, String userKey) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.userKey = userKey;
    }

    @Override
    public String getMentionText() {
        return Utilities.getUserName(firstName, lastName);
    }

    @Override
    public int getMentionId(DisplayMode mode) {
        // The mode is ignored, so every mode yields the same id.
        return id;
    }

    /**
     * Not part of Mentionable, so callers must hold a Person to reach it.
     */
    public String getUserKey() {
        return userKey;
    }
}
