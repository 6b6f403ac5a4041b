/*
 * The callback contract between the sort and filter dialogs and the list that opened them.
 * Implementers must write the three change methods, while onDialogDismissed has an empty default.
 * The mode value tells a pick apart from a reset of one list. onRecognitionFilterChanged passes
 * the recognition filter both as an ArrayList of Integer ids and as a List of RecognitionTemplet.
 */
package sortfilter;

import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * What SortFilterDialog and TeamRecognitionSortDialog report to the list that opened them. On a
 * change a chosen sort comes as the first Sort and a chosen filter as the second.
 */
public interface SortFilterListener {

    /**
     * A pick or a switch toggle (mode 0), or a reset (both null, mode 1 for the sort list and 2
     * for the filter list). selected is the state of the dialog's switch.
     */
    void onSortFilterChanged(Sort sort, Sort filter, boolean selected, int mode);

    /**
     * Submit: SortFilterDialog passes null and then the entry chosen in its list, sort or filter.
     */
    void onSubmit(Sort previous, Sort chosen);

    void onRecognitionFilterChanged(Sort typeFilter, Sort sort, ArrayList<Integer> recognitionIds, List<RecognitionTemplet> recognitions);

    /**
     * The dialog closed, however it was closed; a list that needs nothing then leaves this out.
     */
    default void onDialogDismissed() {
    }
}
