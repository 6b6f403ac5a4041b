/*
 * A Room entity for table cache_tabs, with one primary-key column and six text columns. Three of
 * the columns also have getters.
 */
package com.cybenex.app.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The one row of cached tab data, each value encoded with AppUtils. An empty value means nothing
 * is cached.
 */
@Entity(tableName = "cache_tabs")
public class CacheTabsModel {

    @PrimaryKey
    public int id;

    /**
     * The empty-string defaults here and below mean a fresh object reads as nothing cached rather
     * than null.
     */
    public String socialFeedData = "";

    public String secondaryFeedData = "";

    public String tertiaryFeedData = "";

    public String channels = "";

    public String featuredCache = "";

    public String feedCache = "";

    public String getSocialFeedData() {
        return socialFeedData;
    }

    public String getFeaturedCache() {
        return featuredCache;
    }

    public String getFeedCache() {
        return feedCache;
    }
}
