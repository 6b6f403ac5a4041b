/*
 * Keeps the caller's Bundle unchanged as its arguments and shows only the user id read from it.
 * getInt returns 0 when 'extra_user_id' is absent, so such a screen shows '0'. The other keys are
 * not read here.
 */
package ui.socialfeed;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * A user's profile inside the feed, opened with the user's id ("extra_user_id"), whether it offers
 * a message button ("EXTRA_IS_SHOW_MESSAGE_BUTTON") and whether a link opened it
 * ("ExtraParamsDeepLink"). Shows which user it is.
 */
public class UserProfileFragment extends TextScreenFragment {

    public static final String EXTRA_USER_ID = "extra_user_id";

    public static UserProfileFragment newInstance(Bundle arguments) {
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        return Collections.singletonList(String.valueOf(requireArguments().getInt(EXTRA_USER_ID)));
    }
}
