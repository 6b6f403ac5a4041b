package app.contentlist;

import android.os.Bundle;

import com.cybenex.content.new_models.Content;

import java.util.Arrays;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * One content item: its title and description.
 */
public class ContentDetailsFragment extends TextScreenFragment {

    public static final String EXTRA_CONTENT = "extra_content";

    public static ContentDetailsFragment newInstance(Content content) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CONTENT, content);
        ContentDetailsFragment fragment = new ContentDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        Content content = requireArguments().getParcelable(EXTRA_CONTENT);
        return Arrays.asList(content.getTitle(), content.getDescription());
    }
}
