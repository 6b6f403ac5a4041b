/*
 * Holds the one menu resource id the code inflates, copied from R.
 */
package resources;

import com.cybenex.R;

/**
 * Menus the code inflates, each the id aapt generates for it.
 */
public final class MenuRes {
    public static final int menu_idea = R.menu.menu_idea;
}
