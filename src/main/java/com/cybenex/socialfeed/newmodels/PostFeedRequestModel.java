/*
 * Gson serialises this as the request body, writing postText and socialChannelId; it has only
 * setters, so it is built and sent but never read.
 */
package com.cybenex.socialfeed.newmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the create and update social post calls: the post's text and, for a new post, the
 * channel it goes to (none for the general feed).
 */
public class PostFeedRequestModel {
    @SerializedName("postText") private String postText;
    /**
     * Integer rather than int so it can stay null; by default Gson leaves null fields out of the
     * JSON.
     */
    @SerializedName("socialChannelId") private Integer channelId;

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }
}
