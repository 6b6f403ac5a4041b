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
    void onLikeChanged(BaseModel<SocialFeedDataModel> data, boolean status, int liked, int position);

    void onFeedUpdated(BaseModel data, boolean localUpdate, int position);

    void onBookmarkChanged(BaseModel<SocialFeedDataModel> data, boolean status, int bookmarked, int position);

    void onLikeClicked(BaseModel<SocialFeedDataModel> data, boolean status, int position);

    void onCommentUpdated(BaseModel<Comment> data, boolean status, int position, int parentId);

    void onCommentChanged(BaseModel<Comment> data, boolean status, int position);

    void onReplyUpdated(BaseModel<CommentReplies> data, boolean status, int position, int parentId);

    void onReplyLikeChanged(BaseModel<CommentReplies> data, boolean status, int position);

    void onParentCommentDeleted(DeletedComment comment);

    void onChildCommentDeleted(DeletedComment comment);

    void onFeedDataUpdated(BaseModel<SocialFeedDataModel> models);

    void onFeedEdited(BaseModel<SocialFeedDataModel> data);

    void shareFeed();

    void onFeedShared();
}
