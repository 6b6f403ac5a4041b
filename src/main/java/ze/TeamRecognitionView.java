/*
 * Callbacks for the recognition sheet. Unlike the sort screen, the filter screen is handed the
 * current sort list alongside the filter entries.
 */
package ze;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

/**
 * The recognition sort/filter bottom sheet as its presenter sees it.
 */
public interface TeamRecognitionView {

    void showSortScreen(ArrayList<Sort> sortList) throws Exception;

    void showFilterScreen(ArrayList<Sort> filterList, ArrayList<Sort> sortList) throws Exception;

    void onClose() throws Exception;

    void showDialogStyle() throws Exception;
}
