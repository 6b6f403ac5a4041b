/*
 * Holds the signed-in hub as Gson reads it: its logo URL and a Features object of boolean
 * switches. getFeatures never returns null, so callers can ask about any switch without a check.
 */
package com.cybenex.dashboard.newmodels.apphubmodels;

import com.google.gson.annotations.SerializedName;

/**
 * The hub the app is signed in to.
 */
public class AppHub {
    @SerializedName("logoUrl") private String logoUrl;
    @SerializedName("features") private Features features;

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * The hub's features; a hub without the object has none of them.
     */
    public Features getFeatures() {
        // When the JSON had no features object, each call builds a new Features with every switch
        // false and does not store it. Two calls therefore return different objects, and nothing
        // set on one carries over.
        return features != null ? features : new Features();
    }

    /**
     * Which parts of the app the hub has switched on.
     */
    public static class Features {
        /**
         * Each switch is false when its key is missing from the JSON, so an absent key reads as
         * switched off.
         */
        @SerializedName("content") private boolean content;
        @SerializedName("contentComments") private boolean contentComments;
        @SerializedName("contentLikes") private boolean contentLikes;
        @SerializedName("social") private boolean social;
        @SerializedName("socialComments") private boolean socialComments;
        @SerializedName("socialLikes") private boolean socialLikes;
        @SerializedName("messaging") private boolean messaging;

        public boolean isContent() {
            return content;
        }

        public boolean isContentComments() {
            return contentComments;
        }

        public boolean isContentLikes() {
            return contentLikes;
        }

        public boolean isSocial() {
            return social;
        }

        public boolean isSocialComments() {
            return socialComments;
        }

        public boolean isSocialLikes() {
            return socialLikes;
        }

        public boolean isMessaging() {
            return messaging;
        }
    }
}
