/*
 * Has no setters or getters; its three fields are reached only by Gson, through reflection, under
 * the keys comment, flagged and type.
 */
package com.cybenex.content.new_models.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST flag/{id}: the reporter's reason, the flag and the report type. It is built by
 * Gson from that JSON.
 */
public class FlagRequest {
    @SerializedName("comment") private String comment;
    @SerializedName("flagged") private boolean flagged;
    @SerializedName("type") private int type;
}
