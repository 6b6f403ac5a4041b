/*
 * Reads the server's answer to a poll. getSocialFeed is null when the JSON has no socialFeed
 * object, so callers check it before reading NewPosts.
 */
package com.cybenex.dashboard.newmodels;

import com.google.gson.annotations.SerializedName;

/**
 * What POST unifiedfeed/poll returns: whether posts arrived in the social feed since the
 * poll request's point, and how many.
 */
public class PollResponse {
    @SerializedName("socialFeed") private NewPosts socialFeed;

    public NewPosts getSocialFeed() {
        return socialFeed;
    }

    /**
     * The new posts of one feed.
     */
    public static class NewPosts {
        /**
         * Missing keys leave hasNewPosts false and count 0, which reads the same as no new posts.
         */
        @SerializedName("hasNewPosts") private boolean hasNewPosts;
        @SerializedName("count") private int count;

        public boolean hasNewPosts() {
            return hasNewPosts;
        }

        public int getCount() {
            return count;
        }
    }
}
