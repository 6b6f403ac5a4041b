package app.contentlist;

import android.os.Bundle;

import com.cybenex.content.new_models.Content;

import java.util.Arrays;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * A recognition waiting for the user's approval: its title and description.
 */
public class ApprovalContentFragment extends TextScreenFragment {

    public static final String EXTRA_CONTENT = "extra_content";

    public static ApprovalContentFragment newInstance(Content content) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CONTENT, content);
        ApprovalContentFragment fragment = new ApprovalContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        Content content = requireArguments().getParcelable(EXTRA_CONTENT);
        return Arrays.asList(content.getTitle(), content.getDescription());
    }
}
