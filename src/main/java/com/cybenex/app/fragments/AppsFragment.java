/*
 * A TextScreenFragment whose getLines always returns the shared empty list, so the text screen
 * gets no lines.
 */
package com.cybenex.app.fragments;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * The apps the user can refer colleagues to. It takes no arguments and shows nothing of its own.
 */
public class AppsFragment extends TextScreenFragment {

    public static AppsFragment newInstance() {
        return new AppsFragment();
    }

    @Override
    public List<String> getLines() {
        return Collections.emptyList();
    }
}
