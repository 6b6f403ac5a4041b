/*
 * Test double for SortFilterListener: each callback appends one line of text naming the call and
 * its arguments to calls. A test can then compare the dialog's whole call sequence, in order, with
 * a single list. A null sort prints as "-".
 */
package sortfilter;

import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;
import java.util.List;

/** A list that opened a dialog: keeps every call the dialog makes, as text. */
class Recorder implements SortFilterListener {
    final List<String> calls = new ArrayList<>();

    static String name(Sort sort) {
        return sort == null ? "-" : sort.getName();
    }

    @Override
    public void onSortFilterChanged(Sort sort, Sort filter, boolean selected, int mode) {
        calls.add("changed " + name(sort) + " " + name(filter) + " " + selected + " " + mode);
    }

    @Override
    public void onSubmit(Sort sort, Sort filter) {
        calls.add("submit " + name(sort) + " " + name(filter));
    }

    @Override
    public void onRecognitionFilterChanged(Sort typeFilter, Sort sort, ArrayList<Integer> ids, List<RecognitionTemplet> recognitions) {
        // ids prints through List's toString, as in "[1, 2]"; of the recognitions only their count
        // is kept.
        calls.add("recognition " + name(typeFilter) + " " + name(sort) + " " + ids + " " + recognitions.size());
    }

    @Override
    public void onDialogDismissed() {
        calls.add("dismissed");
    }
}
