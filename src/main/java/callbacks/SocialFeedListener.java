/*
 * The interface a post card reports request results through. Each like or bookmark request has a
 * Changed call carrying the server's BaseModel and a Failed call, and both carry the position
 * given for the item. Deletes, flagging and sharing each get a single call.
 */
package callbacks;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The answers to a post card's requests: likes, bookmark, flag, deletes and sharing.
 */
public interface SocialFeedListener {
    void onLikeChanged(BaseModel<SocialFeedDataModel> data, boolean status, int feedId, int position);

    /**
     * Unlike its siblings, this call takes a raw BaseModel and no feed id.
     */
    void onLikeFailed(BaseModel data, boolean liked, int position);

    void onBookmarkChanged(BaseModel<SocialFeedDataModel> data, boolean status, int feedId, int position);

    void onBookmarkFailed(BaseModel<SocialFeedDataModel> data, boolean status, int position);

    /**
     * Comment likes and reply likes follow the same pattern, each with its own model type.
     */
    void onCommentLikeChanged(BaseModel<Comment> data, boolean status, int feedId, int position);

    void onCommentLikeFailed(BaseModel<Comment> data, boolean status, int position);

    void onReplyLikeChanged(BaseModel<CommentReplies> data, boolean status, int feedId, int position);

    void onReplyLikeFailed(BaseModel<CommentReplies> data, boolean status, int position);

    void onParentCommentDeleted(DeletedComment comment);

    void onChildCommentDeleted(DeletedComment comment);

    void onFeedDeleted(BaseModel<SocialFeedDataModel> data);

    void onFeedFlagged(BaseModel<SocialFeedDataModel> data);

    void shareFeed();

    void onFeedShared();
}
