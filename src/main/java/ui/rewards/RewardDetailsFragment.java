/*
 * Opens one unclaimed reward from four arguments: its id, its position, whether a list opened it
 * and its group id. Only the reward id is drawn, as a single '#' line; the other three are stored
 * in the arguments but not shown.
 */
package ui.rewards;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * One reward of a reward group, not yet claimed. Shows the reward's id.
 */
public class RewardDetailsFragment extends TextScreenFragment {

    public static final String EXTRA_REWARD_ID = "extra_reward_id";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_FROM_LIST = "extra_from_list";
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    public static RewardDetailsFragment newInstance(int rewardId, int position, boolean fromList, int groupId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_REWARD_ID, rewardId);
        args.putInt(EXTRA_POSITION, position);
        args.putBoolean(EXTRA_FROM_LIST, fromList);
        args.putInt(EXTRA_GROUP_ID, groupId);
        RewardDetailsFragment fragment = new RewardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        // For reward 12 the screen shows the single line '#12'.
        return Collections.singletonList("#" + requireArguments().getInt(EXTRA_REWARD_ID));
    }
}
