/*
 * Shows one line, a menu's title. newInstance copies the menu's title and id into the fragment
 * arguments so they are restored with the fragment.
 */
package com.cybenex.interactions.activities;

import android.os.Bundle;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * The forms and surveys of a menu. Shows the menu's title.
 */
public class AppInteractionFragment extends TextScreenFragment {

    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Stored by newInstance; getLines reads only the title.
     */
    public static final String EXTRA_MENU_ID = "extra_menu_id";

    public static AppInteractionFragment newInstance(AppMenu appMenu) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, appMenu.getTitle());
        args.putInt(EXTRA_MENU_ID, appMenu.getId());
        AppInteractionFragment fragment = new AppInteractionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        return Collections.singletonList(requireArguments().getString(EXTRA_TITLE));
    }
}
