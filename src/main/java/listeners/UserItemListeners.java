/*
 * Holds user-view callbacks as nested interfaces; the only one here reports the removal of a
 * picked user.
 */
package listeners;

import com.cybenex.base.model.UserData;

/**
 * Callbacks of views that show users.
 */
public interface UserItemListeners {

    /**
     * Told when the user at a position was taken out of a picked-users strip.
     */
    interface Listener {
        void onUserRemoved(int position, UserData userData);
    }
}
