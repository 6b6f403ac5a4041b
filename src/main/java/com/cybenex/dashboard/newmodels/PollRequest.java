/*
 * Wraps the social feed's poll state under the "socialFeed" key; until setSocialFeed is called the
 * field is null, and Gson's default settings omit it.
 */
package com.cybenex.dashboard.newmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST unifiedfeed/poll.
 */
public class PollRequest {
    @SerializedName("socialFeed") private PollRequestSocialFeed socialFeed;

    public void setSocialFeed(PollRequestSocialFeed socialFeed) {
        this.socialFeed = socialFeed;
    }
}
