/*
 * A text screen built from its arguments. newInstance stores sortId and sortFilter in the bundle,
 * and getLines builds the two lines that TextScreenFragment shows.
 */
package calendar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import app.resources3.StringIds;
import ui.screens.TextScreenFragment;

/**
 * The events of a list in a calendar, in the list's time filter and, for a positive sortFilter,
 * only the user's: names the filter it shows.
 */
public class CalendarFragment extends TextScreenFragment {
    public static final String EXTRA_SORT_ID = "extra_sort_id";
    public static final String EXTRA_SORT_FILTER = "extra_sort_filter";

    public static Fragment newInstance(int sortId, int sortFilter) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_SORT_ID, sortId);
        args.putInt(EXTRA_SORT_FILTER, sortFilter);
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        // requireArguments throws when the fragment was created without newInstance. With sortId
        // 4, the second line is the filter string, a space, and 4.
        return Arrays.asList(getString(StringIds.add_to_calendar), getString(StringIds.filter) + " " + requireArguments().getInt(EXTRA_SORT_ID));
    }
}
