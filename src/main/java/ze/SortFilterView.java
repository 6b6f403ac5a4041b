/*
 * Callbacks a presenter uses to drive the sort/filter sheet. It can fill either list, apply the
 * dialog style, close the sheet, set the filter's visibility, and report errors, counts and state
 * changes as resource IDs.
 */
package ze;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * The sort/filter bottom sheet as its presenter sees it.
 */
public interface SortFilterView {

    void showSortList(ArrayList<Sort> sortList) throws Exception;

    void showFilterList(ArrayList<Sort> filterList) throws Exception;

    void applyDialogStyle() throws Exception;

    void onClose() throws Exception;

    void onErrorCode(int resId) throws Exception;

    void onCountChanged(int resId) throws Exception;

    void setFilterVisibility(int visibility) throws Exception;

    void onStateChanged(int resId) throws Exception;
}
