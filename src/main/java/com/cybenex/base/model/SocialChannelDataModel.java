/*
 * Gson fills both fields from the menu's JSON; they are read-only afterwards.
 */
package com.cybenex.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A channel menu (GET menu/{menuId}): the menu's id and the channels listed under it.
 */
public class SocialChannelDataModel {
    @SerializedName("menuId") private int menuId;
    @SerializedName("channels") private ArrayList<SocialChannelModel> channels;

    public int getMenuId() {
        return menuId;
    }

    public ArrayList<SocialChannelModel> getChannels() {
        // Null, not empty, when the answer has no channels key.
        return channels;
    }
}
