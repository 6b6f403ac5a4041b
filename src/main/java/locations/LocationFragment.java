/*
 * A screen that shows a location's id and name as two lines of text, read back from the arguments
 * that newInstance stores.
 */
package locations;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import ui.screens.TextScreenFragment;

/**
 * A location of the hub, opened with its id ("extra_location_id") and, when the caller knows it,
 * its name ("extra_location_name"). Shows which location it is.
 */
public class LocationFragment extends TextScreenFragment {
    public static final String EXTRA_LOCATION_ID = "extra_location_id";
    public static final String EXTRA_LOCATION_NAME = "extra_location_name";

    /**
     * name may be null; it is stored as given.
     */
    public static LocationFragment newInstance(int locationId, String name) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_LOCATION_ID, locationId);
        args.putString(EXTRA_LOCATION_NAME, name);
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<String> getLines() {
        // The lines are the id as text, then the name: newInstance(12, "Lobby") shows "12" and
        // "Lobby". A missing name comes back as null.
        return Arrays.asList(String.valueOf(requireArguments().getInt(EXTRA_LOCATION_ID)), requireArguments().getString(EXTRA_LOCATION_NAME));
    }
}
