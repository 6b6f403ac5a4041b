/*
 * Callbacks of the translate flow on a post or comment: the tap, the start, and then either an
 * error or a result to apply.
 */
package listeners;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Comment;
import com.cybenex.socialfeed.models.Translation;

/**
 * Translating a post's or comment's text: the tap on its translate control and the answers.
 */
public interface TranslationListener {
    void onTextClicked(int viewId, boolean isReply);

    void onTranslateStarted();

    void onTranslateError(Throwable error);

    void onTranslationResult(BaseModel<Translation> data, int viewId);

    void applyCommentTranslation(Comment data, int viewId);

    void resetText();
}
