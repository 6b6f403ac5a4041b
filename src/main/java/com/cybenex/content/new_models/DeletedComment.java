/*
 * Read by Gson from a delete's reply; missing numbers read 0 and comment stays null when the JSON
 * has none.
 */
package com.cybenex.content.new_models;

import com.google.gson.annotations.SerializedName;

/**
 * What deleting a comment or reply returns: the deleted item's id, the post's comment count
 * after it, and for a reply the parent comment as it now stands.
 */
public class DeletedComment {
    @SerializedName("id") private int id;
    @SerializedName("count") private int count;
    @SerializedName("comment") private Comment comment;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public Comment getComment() {
        return comment;
    }
}
