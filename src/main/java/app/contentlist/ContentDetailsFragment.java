/*
 * Stores what to show in the fragment's argument Bundle through withArguments. getLines reads it
 * back each time to build the text the TextScreenFragment base displays. newInstance passes a
 * whole Content, while forItem passes only an id and type and leaves the content null.
 */
package app.contentlist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cybenex.content.new_models.Content;

import java.util.Arrays;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * One content item: its title and description, or, opened from a featured item, which item it
 * is.
 */
public class ContentDetailsFragment extends TextScreenFragment {
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_CONTENT_ID = "extra_content_id";
    public static final String EXTRA_CONTENT_TYPE = "extra_content_type";

    public static Fragment newInstance(Content content) {
        return withArguments(new ContentDetailsFragment(), content, content.getId(), content.getType());
    }

    public static Fragment forItem(int contentId, int type) {
        return withArguments(new ContentDetailsFragment(), null, contentId, type);
    }

    /**
     * Package-private so subclasses here reuse the same keys; arguments survive fragment
     * re-creation, unlike plain constructor fields.
     */
    static Fragment withArguments(Fragment fragment, Content content, int contentId, int type) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CONTENT, content);
        args.putInt(EXTRA_CONTENT_ID, contentId);
        args.putInt(EXTRA_CONTENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        // With a Content there are two lines, title then description; without one there is a
        // single line with the id, e.g. forItem(42, 1) shows #42, and the stored type is not read
        // here.
        Content content = requireArguments().getParcelable(EXTRA_CONTENT);
        return content != null ? Arrays.asList(content.getTitle(), content.getDescription())
                : Arrays.asList("#" + requireArguments().getInt(EXTRA_CONTENT_ID));
    }
}
