/*
 * Holds one feed item, first as Gson reads it and then as the app fills it in. The source type and
 * the raw JSON data arrive from the server. The caller then parses data into a typed model, stores
 * it with setContent, setSocialFeed or setInteraction, and records the view type the list uses.
 * Several accessors are pairs over one field: getType and getSourceType, getData and getRawData,
 * setFeedType and setViewType. The content and social setters also prepare display text, so they
 * need an Activity and a non-null model.
 */
package com.cybenex.dashboard.newmodels;

import android.app.Activity;

import com.cybenex.content.new_models.Content;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * One item of a feed. As the server sends it, it holds a source type ("social", "survey" or a
 * content kind) and the raw data; once read, it holds the typed model and the view type the
 * list shows it with (0 content, 8 social post, 9 survey).
 */
public class UnifiedFeed {
    @SerializedName("type") private String type;
    /**
     * Kept as an unparsed JsonElement because its shape depends on type.
     */
    @SerializedName("data") private JsonElement data;
    /**
     * Shared by setFeedType and setViewType; it is 0 when never set, which is the content view
     * type.
     */
    @SerializedName("feedType") private int feedType;
    @SerializedName("content") private Content content;
    @SerializedName("socialFeed") private SocialFeedDataModel socialFeed;
    @SerializedName("interaction") private InteractionDetailsModel interaction;

    public UnifiedFeed() {
    }

    public String getType() {
        return type;
    }

    public String getSourceType() {
        return type;
    }

    public JsonElement getData() {
        return data;
    }

    public JsonElement getRawData() {
        return data;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setViewType(int viewType) {
        this.feedType = viewType;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Keeps the content and builds its display text for the list, blank-line runs collapsed.
     */
    public void setContent(Content content, Activity activity) {
        // content must not be null, since prepareDisplay is called on it right after it is stored.
        this.content = content;
        content.prepareDisplay(activity, true);
    }

    public SocialFeedDataModel getSocialFeed() {
        return socialFeed;
    }

    /**
     * Keeps the post and builds its display text in the collapsed form the list shows.
     */
    public void setSocialFeed(Activity activity, SocialFeedDataModel socialFeed) {
        // socialFeed must not be null, since buildDisplayText is called on it right after it is
        // stored.
        this.socialFeed = socialFeed;
        socialFeed.buildDisplayText(activity, true);
    }

    public InteractionDetailsModel getInteraction() {
        return interaction;
    }

    public void setInteraction(InteractionDetailsModel interaction) {
        // Unlike the content and social setters, this one prepares nothing for display and needs
        // no Activity.
        this.interaction = interaction;
    }
}
