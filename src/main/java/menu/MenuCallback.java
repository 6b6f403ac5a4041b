/*
 * Callback contract that reports a chosen menu item with its menu type, or a selected index.
 */
package menu;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

public interface MenuCallback {

    void onMenuItemChosen(String menuType, AppMenu menuItem);

    void onIndexSelected(int indexSelected);

}
