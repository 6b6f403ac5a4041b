/*
 * Carries the type, link and text of an item shared into a chat; it is Serializable, so it can be
 * put in a Bundle, and Gson maps it to and from JSON under the same names.
 */
package com.cybenex.chat.new_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Something of the app shared into a chat: a content item, post, profile or interaction, sent as
 * a message of that type with its link once the chat has joined its room.
 */
public class InternalShare implements Serializable {
    @SerializedName("type") private String type;
    @SerializedName("url") private String url;
    @SerializedName("text") private String text;

    /**
     * The only place the fields are set; no setters exist, so a share never changes after it is
     * built.
     */
    public InternalShare(String type, String url, String text) {
        this.type = type;
        this.url = url;
        this.text = text;
    }

    /**
     * "content", "socialfeed", "profile" or "interaction".
     */
    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
