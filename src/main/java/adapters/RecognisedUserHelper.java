/*
 * Pairs an activity with the list of recognised users, keeping both as final references set once
 * in the constructor.
 */
package adapters;

import android.app.Activity;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

/**
 * Touch handling for the list of recognised users, made for its activity and users. The screen
 * makes one but attaches it to nothing, so it has no part in what the screen does.
 */
public class RecognisedUserHelper {
    private final Activity activity;
    /**
     * The caller's list itself, not a copy.
     */
    private final ArrayList<UserData> users;

    public RecognisedUserHelper(Activity activity, ArrayList<UserData> users) {
        this.activity = activity;
        this.users = users;
    }
}
