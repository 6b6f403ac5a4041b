/*
 * A text screen holding one line that names the item whose likers it lists, built from the
 * arguments newInstance stores.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.List;

import app.resources3.StringIds;
import ui.screens.TextScreenFragment;

/**
 * The users who liked an item: names the item it lists them for.
 */
public class LikedUsersFragment extends TextScreenFragment {
    public static final String EXTRA_CONTENT_ID = "extra_content_id";
    public static final String EXTRA_IS_COMMENT = "extra_is_comment";

    /**
     * isComment tells that the id is a comment's, not an item's.
     */
    public static Fragment newInstance(FragmentActivity activity, Integer contentId, boolean isComment) {
        Bundle args = new Bundle();
        // contentId is unboxed for putInt, so a null id throws NullPointerException here.
        args.putInt(EXTRA_CONTENT_ID, contentId);
        args.putBoolean(EXTRA_IS_COMMENT, isComment);
        LikedUsersFragment fragment = new LikedUsersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        // The line is the likes string, a space, '#' and the id; for id 42 it is that string
        // followed by " #42".
        return Collections.singletonList(getString(StringIds.likes) + " #" + requireArguments().getInt(EXTRA_CONTENT_ID));
    }
}
