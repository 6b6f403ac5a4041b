/*
 * Makes a ContentDetailsFragment subclass through the shared withArguments helper, storing the
 * full content plus its id and type, so it displays exactly as the base class does.
 */
package app.contentlist;

import androidx.fragment.app.Fragment;

import com.cybenex.content.new_models.Content;

/**
 * A recognition waiting for the user's approval: shown as ContentDetailsFragment shows an item.
 */
public class ApprovalContentFragment extends ContentDetailsFragment {

    public static Fragment newInstance(Content content) {
        return withArguments(new ApprovalContentFragment(), content, content.getId(), content.getType());
    }
}
