/*
 * Read by Gson; only the user is exposed, null when the JSON has none.
 */
package com.cybenex.content.new_models;

import com.cybenex.base.model.UserData;
import com.google.gson.annotations.SerializedName;

/**
 * A user's answer to an event invitation.
 */
public class Attendee {
    @SerializedName("user") private UserData user;

    public UserData getUser() {
        return user;
    }
}
