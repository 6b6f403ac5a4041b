/*
 * Passes each pick to the SortListener given at construction. The listener receives the row's
 * index into items rather than the Sort itself, and must not be null.
 */
package ye;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * A sort list that reports the position of each pick.
 */
public class SortAdapter extends ChoiceAdapter {
    private final SortListener listener;

    public SortAdapter(ArrayList<Sort> items, SortListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    public void onPicked(int position) {
        listener.onSortSelected(position);
    }

    public interface SortListener {
        void onSortSelected(int sortPosition);
    }
}
