/*
 * Fallback screen. newInstance keeps the given extras as arguments, or an empty Bundle for null so
 * requireArguments does not throw. getLines shows the 'extra_label' string; without that key the
 * line is null and the screen stays empty.
 */
package ui.socialfeed;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * The feed shown when a screen request names nothing the app can show. It keeps the request's
 * extras as its arguments and shows their label, if any.
 */
public class DefaultFeedFragment extends TextScreenFragment {

    public static DefaultFeedFragment newInstance(Bundle extras) {
        DefaultFeedFragment fragment = new DefaultFeedFragment();
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }

    @Override
    public List<String> getLines() {
        return Collections.singletonList(requireArguments().getString("extra_label"));
    }
}
