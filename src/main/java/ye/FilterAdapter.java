/*
 * Reports each pick to a FilterListener through one callback with two slots. The picked Sort goes
 * in the sort slot when isSort is true, otherwise in the filter slot. The other slot is always
 * null.
 */
package ye;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * The list of SortFilterDialog. A pick is reported as the sort when isSort is set, otherwise as
 * the filter.
 */
public class FilterAdapter extends ChoiceAdapter {
    public final boolean isSort;
    /**
     * Must be set through setFilterListener before any row is tapped, because onPicked calls it
     * without a null check.
     */
    public FilterListener filterListener;

    public FilterAdapter(ArrayList<Sort> items, boolean isSort) {
        super(items);
        this.isSort = isSort;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void onPicked(int position) {
        if (isSort) {
            filterListener.onSortChanged(items.get(position), null);
        } else {
            filterListener.onSortChanged(null, items.get(position));
        }
    }

    public interface FilterListener {
        void onSortChanged(Sort sort, Sort filter);
    }
}
