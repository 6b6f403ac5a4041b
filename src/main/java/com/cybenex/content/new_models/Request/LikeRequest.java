/*
 * Gson sends the one field as liked; ContentViewModel.toggleLike sets it to the opposite of the
 * item's current state.
 */
package com.cybenex.content.new_models.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the like calls: whether the item is to be liked.
 */
public class LikeRequest {
    @SerializedName("liked") private boolean liked;

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
