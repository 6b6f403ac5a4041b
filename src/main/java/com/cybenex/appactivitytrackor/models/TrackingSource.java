/*
 * Each constant carries the lower-case wire string. Use getValue, because name() gives upper case.
 */
package com.cybenex.appactivitytrackor.models;

/**
 * The part of the app an item was seen or acted on in, as the activity tracking records it.
 */
public enum TrackingSource {
    MENU("menu"),
    FEED("feed");

    private final String value;

    TrackingSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
