/*
 * Drives the sort and filter dialog inside a Robolectric activity and checks what it shows and
 * what it tells its listener. show puts the list under the key the dialog reads, attaches the
 * shared Recorder, shows the dialog and drains the main looper. row, click and showing then read
 * rows, press views and look the dialog up by its tag. Each test compares the recorder's log of
 * callbacks, in order, against the expected strings.
 */
package sortfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortFilterDialogTest {
    /**
     * listener is declared first, so it already exists when calls is initialised from it.
     */
    private final Recorder listener = new Recorder();
    /**
     * calls refers to the recorder's own list, not a copy, so clearing it clears the log.
     */
    private final List<String> calls = listener.calls;
    private FragmentActivity activity;

    /**
     * Builds one Sort per name, with its index as the second argument, and preselects the first;
     * with no names, get(0) throws IndexOutOfBoundsException.
     */
    static ArrayList<Sort> sorts(String... names) {
        ArrayList<Sort> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new Sort(names[i], i, 0));
        }
        list.get(0).setSelected(true);
        return list;
    }

    private SortFilterDialog show(String key, int filterMode) {
        Bundle args = new Bundle();
        // A null key leaves the bundle empty, which is the case where the dialog has no list and
        // no adapter.
        if (key != null) {
            args.putParcelableArrayList(key, sorts("Latest", "Top", "Popular"));
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SortFilterDialog dialog = SortFilterDialog.newInstance(args, filterMode);
        // The listener is set before show, so any callback the dialog makes while it is being
        // shown reaches the recorder.
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), SortFilterDialog.class.getName());
        // Draining the looper commits the fragment transaction and lays out the list; until then
        // row finds no view holder.
        idle();
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CheckedTextView row(SortFilterDialog dialog, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so a
        // row off screen fails here with a NullPointerException.
        return (CheckedTextView) dialog.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private boolean showing() {
        return activity.getSupportFragmentManager().findFragmentByTag(SortFilterDialog.class.getName()) != null;
    }

    @Test
    public void showsTheSortListFromTheBundle() {
        SortFilterDialog dialog = show("extra_sorts", 0);
        assertEquals("Sort", dialog.filterTitle.getText().toString());
        assertEquals("Top", row(dialog, 1).getText().toString());
        assertTrue(row(dialog, 0).isChecked());
        assertEquals(View.GONE, dialog.filterSwitch.getVisibility());
    }

    @Test
    public void showsTheFilterListFromTheBundle() {
        SortFilterDialog dialog = show("extra_filters", 0);
        assertEquals("Filter", dialog.filterTitle.getText().toString());
        assertEquals(3, dialog.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.filterSwitch.getVisibility());
    }

    @Test
    public void pickingASortReportsItAsTheSort() {
        SortFilterDialog dialog = show("extra_sorts", 0);
        click(row(dialog, 2));
        // A sort pick fills the first name slot and leaves the filter slot as a dash.
        assertEquals(List.of("changed Popular - false 0"), calls);
        assertTrue(row(dialog, 2).isChecked() && !row(dialog, 0).isChecked());
    }

    @Test
    public void pickingAFilterReportsItAsTheFilterWithTheSwitchState() {
        // With mode 7 the switch starts checked, and that state comes back in the report.
        SortFilterDialog dialog = show("extra_filters", 7);
        assertTrue(dialog.filterSwitch.isChecked());
        click(row(dialog, 1));
        assertEquals(List.of("changed - Top true 0"), calls);
    }

    @Test
    public void theSwitchReportsTheSelectionAgain() {
        SortFilterDialog dialog = show("extra_filters", 0);
        click(dialog.filterSwitch);
        assertEquals(List.of("changed - Latest true 0"), calls);
    }

    @Test
    public void resetDismissesAndReportsAResetOfItsMode() {
        SortFilterDialog dialog = show("extra_filters", 0);
        click(dialog.resetButton);
        // Reset reports the dismissal first and its reset second.
        assertEquals(List.of("dismissed", "changed - - false 2"), calls);
        assertTrue(!showing());
    }

    @Test
    public void dismissClosesAndTellsTheListener() {
        SortFilterDialog dialog = show("extra_sorts", 0);
        click(dialog.dismissButton);
        assertEquals(List.of("dismissed"), calls);
        assertTrue(!showing());
    }

    @Test
    public void submitReportsTheSelection() {
        SortFilterDialog dialog = show("extra_filters", 0);
        click(row(dialog, 1));
        // Clearing drops the report of the row click, so only the submit remains.
        calls.clear();
        click(dialog.submitButton);
        assertEquals(List.of("submit - Top"), calls);
    }

    @Test
    public void withoutAListTheButtonsStillWork() {
        SortFilterDialog dialog = show(null, 0);
        assertNull(dialog.adapter);
        click(dialog.submitButton);
        click(dialog.resetButton);
        // With no list, both name slots come back as dashes and none of the buttons throws.
        assertEquals(List.of("submit - -", "dismissed", "changed - - false 0"), calls);
    }
}
