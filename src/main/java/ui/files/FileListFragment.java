/*
 * Shows a single line of text, the extra_label string from its arguments, through
 * TextScreenFragment. Any other arguments are stored but not read here.
 */
package ui.files;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * The files shared with the user, filtered by its arguments. Shows the label it is given.
 */
public class FileListFragment extends TextScreenFragment {

    public static FileListFragment newInstance(Bundle args) {
        FileListFragment fragment = new FileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        // A missing label yields a list holding one null.
        return Collections.singletonList(requireArguments().getString("extra_label"));
    }
}
