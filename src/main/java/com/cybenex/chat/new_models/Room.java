/*
 * Gson fills both fields from the server's JSON; with no setters and no other constructor, the
 * values stay as parsed.
 */
package com.cybenex.chat.new_models;

import com.google.gson.annotations.SerializedName;

/**
 * A chat room as the server returns it when a one-to-one chat is opened: its id and the other
 * person's user id.
 */
public class Room {
    @SerializedName("id") private String id;
    @SerializedName("userId") private int userId;

    public String getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }
}
