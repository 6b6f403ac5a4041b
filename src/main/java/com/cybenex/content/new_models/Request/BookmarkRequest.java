/*
 * Gson writes the single field under the JSON key bookmarked; true asks for a bookmark and false
 * removes it.
 */
package com.cybenex.content.new_models.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST bookmark/{id}: whether the item is to be bookmarked.
 */
public class BookmarkRequest {
    @SerializedName("bookmarked") private boolean bookmarked;

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
