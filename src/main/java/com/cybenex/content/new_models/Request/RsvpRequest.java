/*
 * Sends one status under the key status; ContentViewModel.rsvp sets it to the answer it is given,
 * such as RSVP_GOING (1).
 */
package com.cybenex.content.new_models.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST content/event/{id}/rsvp: the user's answer to the event.
 */
public class RsvpRequest {
    @SerializedName("status") private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
