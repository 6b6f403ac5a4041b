/*
 * Builds recognition screens through ContentDetailsFragment's withArguments, either from a whole
 * item or from an id and type.
 */
package app.contentlist;

import androidx.fragment.app.Fragment;

import com.cybenex.content.new_models.Content;

/**
 * One recognition (content type 7) opened from a list: shown as ContentDetailsFragment shows an
 * item.
 */
public class RecognitionFragment extends ContentDetailsFragment {

    /**
     * Passes the item itself together with its own id and type.
     */
    public static Fragment forContent(Content content) {
        return withArguments(new RecognitionFragment(), content, content.getId(), content.getType());
    }

    /**
     * No item object is passed, only the id and type.
     */
    public static Fragment forItem(int contentId, int type) {
        return withArguments(new RecognitionFragment(), null, contentId, type);
    }
}
