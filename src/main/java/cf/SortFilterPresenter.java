/*
 * Reads two parcelable lists from the dialog's argument bundle and tells SortFilterView which one
 * to show, then always applies the dialog style.
 */
package cf;

import android.os.Bundle;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

import ze.FilterPresenter;
import ze.SortFilterView;

/**
 * Shows the list the arguments carry: extra_sorts as the sort list, otherwise extra_filters as the
 * filter list. Then styles the dialog.
 */
public class SortFilterPresenter implements FilterPresenter {
    private final SortFilterView view;
    private final Bundle arguments;

    public SortFilterPresenter(SortFilterView view, Bundle arguments) {
        this.view = view;
        this.arguments = arguments;
    }

    @Override
    public void load() throws Exception {
        ArrayList<Sort> sorts = arguments.getParcelableArrayList("extra_sorts");
        ArrayList<Sort> filters = arguments.getParcelableArrayList("extra_filters");
        // extra_sorts wins when both keys are present. With neither key, no list is shown, but the
        // style is still applied.
        if (sorts != null) {
            view.showSortList(sorts);
        } else if (filters != null) {
            view.showFilterList(filters);
        }
        view.applyDialogStyle();
    }
}
