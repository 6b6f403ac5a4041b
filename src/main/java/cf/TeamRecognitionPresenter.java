/*
 * Reads extra_sorts and extra_filters the same way SortFilterPresenter does, but drives
 * TeamRecognitionView's sort and filter screens.
 */
package cf;

import android.os.Bundle;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

import ze.FilterPresenter;
import ze.TeamRecognitionView;

/**
 * Opens the recognition dialog on its sort screen when the arguments carry extra_sorts, otherwise
 * on the filter overview for extra_filters (the type list). Then styles the dialog.
 */
public class TeamRecognitionPresenter implements FilterPresenter {
    private final TeamRecognitionView view;
    private final Bundle arguments;

    public TeamRecognitionPresenter(TeamRecognitionView view, Bundle arguments) {
        this.view = view;
        this.arguments = arguments;
    }

    @Override
    public void load() throws Exception {
        ArrayList<Sort> sorts = arguments.getParcelableArrayList("extra_sorts");
        ArrayList<Sort> filters = arguments.getParcelableArrayList("extra_filters");
        if (sorts != null) {
            view.showSortScreen(sorts);
        } else if (filters != null) {
            // This branch is reached only when sorts is null, so showFilterScreen always gets null
            // as its second argument.
            view.showFilterScreen(filters, sorts);
        }
        // Runs in every case, even when neither list is present.
        view.showDialogStyle();
    }
}
