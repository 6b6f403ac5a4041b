/*
 * Shows a claimed reward as two lines, the reward id and then the claim id, each with a leading
 * '#'; both ints travel in the arguments from newInstance to getLines.
 */
package ui.rewards;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * A reward the user claimed, with its claim. Shows both ids.
 */
public class ClaimedRewardFragment extends TextScreenFragment {

    public static final String EXTRA_REWARD_ID = "extra_reward_id";
    public static final String EXTRA_CLAIM_ID = "extra_claim_id";

    public static ClaimedRewardFragment newInstance(int rewardId, int claimId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_REWARD_ID, rewardId);
        args.putInt(EXTRA_CLAIM_ID, claimId);
        ClaimedRewardFragment fragment = new ClaimedRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        // getInt falls back to 0 for a missing key, so an absent id would show as #0.
        return Arrays.asList("#" + requireArguments().getInt(EXTRA_REWARD_ID), "#" + requireArguments().getInt(EXTRA_CLAIM_ID));
    }
}
