/*
 * Each constant carries the lower-case string sent to the server. getValue returns that string,
 * not name().
 */
package com.cybenex.appactivitytrackor.models;

/**
 * Where the user came from when an item was opened, as the server's tracking records it.
 */
public enum ActivityOrigin {
    SCAN("scan"),
    NOTIFICATION("notification"),
    CHAT("chat");

    private final String value;

    ActivityOrigin(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
