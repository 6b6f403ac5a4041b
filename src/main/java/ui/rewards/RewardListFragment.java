/*
 * Shows only the title given to newInstance, kept in the arguments under EXTRA_TITLE and returned
 * as the single line; a null title leaves the screen empty, since null lines are skipped.
 */
package ui.rewards;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * The rewards the user can claim, under the title of the menu that opened them.
 */
public class RewardListFragment extends TextScreenFragment {

    public static final String EXTRA_TITLE = "extra_title";

    public static RewardListFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        RewardListFragment fragment = new RewardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        return Collections.singletonList(requireArguments().getString(EXTRA_TITLE));
    }
}
