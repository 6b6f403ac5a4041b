/*
 * Gson fills five strings from the title, description, image, url and domain keys; with no setters
 * they come only from parsing, and a key missing from the JSON leaves its getter returning null.
 */
package com.cybenex.socialfeed.newmodels;

import com.google.gson.annotations.SerializedName;

/**
 * The preview of a link: the page's title, description, image, URL and domain.
 */
public class UrlPreview {
    @SerializedName("title") private String title;
    @SerializedName("description") private String description;
    @SerializedName("image") private String image;
    @SerializedName("url") private String url;
    @SerializedName("domain") private String domain;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDomain() {
        return domain;
    }
}
