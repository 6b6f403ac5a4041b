/*
 * Callback of MenuDialog.
 */
package listeners;

import com.cybenex.dashboard.newmodels.Sort;

/**
 * Told which entry of a menu dialog was chosen.
 */
public interface MenuItemListener {
    /**
     * position is the tapped row's index in the list given to MenuDialog.
     */
    void onMenuItemSelected(Sort sort, int position);
}
