/*
 * A Gson request body with one field, serialized as "liked"; a new instance sends false until
 * setLiked(true) is called.
 */
package requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the reaction form of POST content/action/{id}/like: whether the post is to be liked.
 */
public class ContentReactionRequest {
    @SerializedName("liked") private boolean liked;

    public ContentReactionRequest() {
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
