/*
 * Shows a menu as plain lines. newInstance flattens the menu into its title and the titles of its
 * sub-menus and stores both in the arguments. getLines reads them back in that order for
 * TextScreenFragment to draw.
 */
package ui.menulist;

import android.os.Bundle;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

import java.util.ArrayList;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * A menu that holds other menus: its title, then the titles of its entries.
 */
public class MenuItemsFragment extends TextScreenFragment {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_ITEMS = "extra_items";

    public static MenuItemsFragment newInstance(AppMenu appMenu) {
        ArrayList<String> items = new ArrayList<>();
        // A menu without sub-menus still stores an empty list, so getLines shows only the title.
        if (appMenu.getSubMenus() != null) {
            for (AppMenu item : appMenu.getSubMenus()) {
                // A null title stays in the list as a null entry, and the screen leaves it out.
                items.add(item.getTitle());
            }
        }
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, appMenu.getTitle());
        args.putStringArrayList(EXTRA_ITEMS, items);
        MenuItemsFragment fragment = new MenuItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        List<String> lines = new ArrayList<>();
        lines.add(requireArguments().getString(EXTRA_TITLE));
        lines.addAll(requireArguments().getStringArrayList(EXTRA_ITEMS));
        return lines;
    }
}
