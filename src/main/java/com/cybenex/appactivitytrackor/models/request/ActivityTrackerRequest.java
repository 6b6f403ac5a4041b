/*
 * An immutable request body. Gson writes the four string fields under their SerializedName keys,
 * and the class offers no getters.
 */
package com.cybenex.appactivitytrackor.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * One user activity sent to POST user/activity: what the user did ("view", "content-share",
 * "sort"), to which item or with which value, and from where (the source and its id, such as
 * the menu).
 */
public class ActivityTrackerRequest {
    @SerializedName("activity") private final String activity;
    @SerializedName("entityId") private final String entityId;
    @SerializedName("source") private final String source;
    @SerializedName("sourceId") private final String sourceId;

    /**
     * All four values are strings, ids included. A null value is left out of the JSON under Gson's
     * default settings.
     */
    public ActivityTrackerRequest(String activity, String entityId, String source, String sourceId) {
        this.activity = activity;
        this.entityId = entityId;
        this.source = source;
        this.sourceId = sourceId;
    }
}
