/*
 * Holds one campaign item as Gson reads it. The item type string tells which typed field is
 * filled, and the others stay null, so callers switch on getItemType before using a model.
 * getItemId is read apart from the typed models and is 0 when its key is missing. An item can
 * therefore carry an id even when none of its model fields is filled.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.google.gson.annotations.SerializedName;

/**
 * One item a campaign points at. The item type ("social", "content", "reward", "social-channel",
 * "survey", "survey-submission") says which of the other fields it carries.
 */
public class NotificationCampaignItem {
    @SerializedName("itemType") private String itemType;
    @SerializedName("itemId") private int itemId;
    @SerializedName("socialFeed") private SocialFeedDataModel socialFeed;
    @SerializedName("content") private Content content;
    @SerializedName("reward") private Reward reward;
    /**
     * Filled from the JSON key "channel", not "socialChannel" as in AppMenu.
     */
    @SerializedName("channel") private SocialChannelModel channel;
    @SerializedName("interaction") private InteractionDetailsModel interaction;

    public String getItemType() {
        return itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public SocialFeedDataModel getSocialFeed() {
        return socialFeed;
    }

    public Content getContent() {
        return content;
    }

    public Reward getReward() {
        return reward;
    }

    public SocialChannelModel getChannel() {
        return channel;
    }

    public InteractionDetailsModel getInteraction() {
        return interaction;
    }
}
