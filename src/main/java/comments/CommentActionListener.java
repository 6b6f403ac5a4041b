/*
 * Callback carrying the post id, the operation code and the server's wrapped Comment reply for one
 * comment action.
 */
package comments;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Comment;

/**
 * The result of an action on a comment of a post (operation) as the server answered it.
 */
public interface CommentActionListener {
    void onCommentActionResult(int feedId, int operation, BaseModel<Comment> commentResult);
}
