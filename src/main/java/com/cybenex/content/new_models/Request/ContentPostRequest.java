/*
 * Collects, through setters only, the fields that Gson turns into the JSON body of a new post,
 * each under its serialized key. Fields left unset keep their Java defaults: 0 for type and null
 * for the rest.
 */
package com.cybenex.content.new_models.Request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of POST content and POST recognition: a story with its title, text and categories, or a
 * recognition of users with its type and message.
 */
public class ContentPostRequest {
    @SerializedName("type") private int type;
    @SerializedName("title") private String title;
    @SerializedName("description") private String description;
    /**
     * The category ids go out as a JSON array of numbers, for example [3, 7].
     */
    @SerializedName("categoryIds") private ArrayList<Integer> categoryIds;
    /**
     * Boxed, unlike type, so that a story post can leave it null instead of sending a number.
     */
    @SerializedName("recognitionTypeId") private Integer recognitionTypeId;
    @SerializedName("userIds") private ArrayList<Integer> userIds;
    @SerializedName("adminSettings") private com.cybenex.content.adminOption.AdminPostSettings adminSettings;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategoryIds(ArrayList<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setRecognitionTypeId(Integer recognitionTypeId) {
        this.recognitionTypeId = recognitionTypeId;
    }

    public void setUserIds(ArrayList<Integer> userIds) {
        this.userIds = userIds;
    }

    /**
     * The admin's settings for the post, or null for a post without them.
     */
    public void setAdminSettings(com.cybenex.content.adminOption.AdminPostSettings adminSettings) {
        this.adminSettings = adminSettings;
    }
}
