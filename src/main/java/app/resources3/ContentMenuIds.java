/*
 * Copies the search menu id and the admin submit-content menu id from R.menu, under the same
 * names.
 */
package app.resources3;

import com.cybenex.R;

/**
 * Menus the code inflates, each the id aapt generates for it.
 */
public final class ContentMenuIds {
    public static final int menu_search = R.menu.menu_search;
    public static final int menu_submitcontent_admin = R.menu.menu_submitcontent_admin;
}
