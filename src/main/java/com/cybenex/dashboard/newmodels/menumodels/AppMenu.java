/*
 * Models one dashboard menu entry, read by Gson from GET menu and then changed by the app as it
 * builds the menu. Server fields such as title, menuType, settings and feedLink arrive in the
 * JSON. The app then sets the rest through setters: sub entries, position, channel, leaderboard
 * id, loading and view type. Sub entries are AppMenu objects too, so a menu is a tree held through
 * subMenus. Every field keeps its Java default when absent: null for objects, 0 for ints and false
 * for flags.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.newmodels.notificationmodels.Weblink;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An entry of the dashboard menu as GET menu sends it, and the sub entries the app builds under
 * it (channels of a channel menu, leaderboards of a leaderboard menu). The menu type says what
 * it opens (6 leaderboards, 7 a feed link, 15 channels ...); the view type marks placeholder
 * rows (1 loading, 2 error, 3 empty).
 */
public class AppMenu {
    /**
     * Returned by both getId and getMenuId.
     */
    @SerializedName("id") private int id;
    @SerializedName("title") private String title;
    @SerializedName("label") private String label;
    @SerializedName("description") private String description;
    @SerializedName("menuType") private int menuType;
    @SerializedName("subType") private int subType;
    @SerializedName("iconUrl") private String iconUrl;
    /**
     * Kept as raw JSON because its shape is not fixed here; setStyle replaces it whole.
     */
    @SerializedName("style") private JsonElement style;
    /**
     * Null when the menu sends no settings, so callers check it before reading categories or
     * sorts.
     */
    @SerializedName("settings") private Settings settings;
    @SerializedName("feedLink") private Weblink feedLink;
    @SerializedName("canSubmit") private boolean canSubmit;
    /**
     * Can be replaced through setBadgeCount, so the count shown may differ from the one GET menu
     * sent.
     */
    @SerializedName("badgeCount") private int badgeCount;
    @SerializedName("expandable") private boolean expandable;
    /**
     * Null until the JSON or setSubMenus supplies a list. The list is kept as given, so later
     * changes to it show up in the menu.
     */
    @SerializedName("subMenus") private ArrayList<AppMenu> subMenus;
    @SerializedName("subItem") private boolean subItem;
    @SerializedName("position") private int position;
    @SerializedName("channelType") private int channelType;
    @SerializedName("socialChannel") private SocialChannelModel socialChannel;
    /**
     * 0 until setLeaderboardId stores a value.
     */
    @SerializedName("leaderboardId") private int leaderboardId;
    @SerializedName("loading") private boolean loading;
    @SerializedName("loadsChildren") private boolean loadsChildren;
    /**
     * 0, the default, marks a normal row; only 1, 2 and 3 mark placeholder rows.
     */
    @SerializedName("viewType") private int viewType;

    public AppMenu() {
    }

    public int getId() {
        return id;
    }

    public int getMenuId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getSubType() {
        return subType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public JsonElement getStyle() {
        return style;
    }

    public void setStyle(JsonElement style) {
        this.style = style;
    }

    public Settings getSettings() {
        return settings;
    }

    public Weblink getFeedLink() {
        return feedLink;
    }

    public boolean canSubmit() {
        return canSubmit;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public ArrayList<AppMenu> getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(ArrayList<AppMenu> subMenus) {
        this.subMenus = subMenus;
    }

    public void setSubItem(boolean subItem) {
        this.subItem = subItem;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setSocialChannel(SocialChannelModel socialChannel) {
        this.socialChannel = socialChannel;
    }

    public void setLeaderboardId(int leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public int getLeaderboardId() {
        return leaderboardId;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadsChildren(boolean loadsChildren) {
        this.loadsChildren = loadsChildren;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * What a content menu lists: the category ids, who posted and the sort, each null when the
     * menu leaves it open.
     */
    public static class Settings {
        @SerializedName("categories") private ArrayList<Integer> categories;
        /**
         * Boxed so that a missing key reads as null rather than 0. This keeps a setting left open
         * apart from a real value of 0.
         */
        @SerializedName("postedBy") private Integer postedBy;
        @SerializedName("contentSort") private Integer contentSort;

        public ArrayList<Integer> getCategories() {
            return categories;
        }

        public Integer getPostedBy() {
            return postedBy;
        }

        public Integer getContentSort() {
            return contentSort;
        }
    }
}
