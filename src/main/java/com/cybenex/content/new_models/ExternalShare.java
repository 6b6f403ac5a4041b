/*
 * Read by Gson; url is null when the reply has none.
 */
package com.cybenex.content.new_models;

import com.google.gson.annotations.SerializedName;

/**
 * The public link POST content/action/{id}/share creates for a post.
 */
public class ExternalShare {
    @SerializedName("url") private String url;

    public String getUrl() {
        return url;
    }
}
