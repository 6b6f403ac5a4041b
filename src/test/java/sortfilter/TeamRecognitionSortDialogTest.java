/*
 * Checks the recognition sort dialog in two modes. In sort mode it lists sorts and reports a pick
 * at once. In filter mode it shows an overview of a type and a set of recognition templates,
 * reported together on submit. A stub hub runs for the whole class and each test signs in against
 * it, because the template picker asks the server for its list. show passes the bundle under the
 * sort or filter key, gives the dialog the recorder and two local templates, shows it under the
 * tag the dismissal checks look up, and drains the main looper.
 */
package sortfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.HENetworkApp;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.network.NetworkManager;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.Analytics;
import api.HubApiClient;
import api.HubApiKeys;
import app.resources3.IdRes;
import backend.HubBackend;

@RunWith(RobolectricTestRunner.class)
public class TeamRecognitionSortDialogTest {
    private final Recorder listener = new Recorder();
    private final List<String> calls = listener.calls;
    private FragmentActivity activity;
    /**
     * Static because BeforeClass starts it and AfterClass stops it, once for all the tests of the
     * class.
     */
    private static HubBackend backend;

    @BeforeClass
    public static void startHub() throws Exception {
        backend = HubBackend.start("token-1");
    }

    @AfterClass
    public static void stopHub() {
        backend.stop();
    }

    @Before
    public void signIn() {
        // commit writes synchronously, so the base URL and token are stored before the client is
        // reset and before any dialog opens.
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, backend.baseUrl())
                .putString(HubApiKeys.ACCESS_TOKEN, "token-1").commit();
        HubApiClient.resetInstance();
    }

    /**
     * Gson's fromJson reads leniently, so the unquoted keys and single quotes in the tests' JSON
     * parse; Arrays.asList returns a fixed-size list backed by the parsed array.
     */
    static List<RecognitionTemplet> templates(String json) {
        return Arrays.asList(new Gson().fromJson(json, RecognitionTemplet[].class));
    }

    private TeamRecognitionSortDialog show(String key, String... names) {
        Bundle args = new Bundle();
        // Reuses the other dialog test's builder, so the first name is preselected.
        args.putParcelableArrayList(key, SortFilterDialogTest.sorts(names));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TeamRecognitionSortDialog dialog = TeamRecognitionSortDialog.newInstance(args);
        // The local templates carry ids 1 and 2, and that list comes back in every report until
        // the picker changes it.
        dialog.setDependencies(listener, templates("[{id:1,name:'Star'},{id:2,name:'Thanks'}]"));
        dialog.show(activity.getSupportFragmentManager(), "recognition");
        idle();
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static View row(TeamRecognitionSortDialog dialog, int position) {
        return row(dialog.recyclerView, position);
    }

    /**
     * Takes any RecyclerView, so the picker's rows can be read as well as the dialog's.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A list row's text, or an overview row's title and value. */
    private static String text(TeamRecognitionSortDialog dialog, int position) {
        View row = row(dialog, position);
        // Rows of a plain list are themselves TextViews; any other row is read as an overview row
        // with a title and a value.
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        // Joins the two TextViews as "title: value", the form the overview assertions use.
        return ((TextView) row.findViewById(IdRes.tvTabTitle)).getText() + ": " + ((TextView) row.findViewById(IdRes.tvTabValue)).getText();
    }

    @Test
    public void sortScreenReportsAPickAtOnce() {
        TeamRecognitionSortDialog dialog = show("extra_sorts", "Latest", "Top");
        assertEquals("Sort", dialog.title.getText().toString());
        // The sort screen hides submit, so the pick itself is the report.
        assertEquals(View.GONE, dialog.submitButton.getVisibility());
        click(row(dialog, 1));
        assertEquals(List.of("recognition - Top [1, 2] 2"), calls);
    }

    @Test
    public void filterOverviewShowsTypeAndRecognitions() {
        TeamRecognitionSortDialog dialog = show("extra_filters", "All", "Team");
        assertEquals("Filter", dialog.title.getText().toString());
        assertEquals("Recognition type: All", text(dialog, 0));
        assertEquals("By recognition type: Star,Thanks", text(dialog, 1));
    }

    @Test
    public void typeListPickShowsInTheOverviewAfterBack() {
        TeamRecognitionSortDialog dialog = show("extra_filters", "All", "Team");
        // Overview row 0 opens the type list in place, which the title change shows; back returns
        // to the overview.
        click(row(dialog, 0));
        assertEquals("Recognition type", dialog.title.getText().toString());
        click(row(dialog, 1));
        click(dialog.backButton);
        assertEquals("Recognition type: Team", text(dialog, 0));
        // Picking a type and going back changes only the overview, and nothing reaches the
        // listener before submit.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void recognitionPickerTicksTypesFromTheServer() throws Exception {
        TeamRecognitionSortDialog dialog = show("extra_filters", "All", "Team");
        // Overview row 1 opens the template picker as a separate fragment, found by its class-name
        // tag.
        click(row(dialog, 1));
        TeamRecognitionDialog picker = (TeamRecognitionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(TeamRecognitionDialog.class.getName());
        // Waits at most 500 rounds of 10 ms for the server's six templates to replace the two
        // local ones. Sleeping lets the network thread answer and idle runs its callbacks on the
        // main thread. If time runs out, the loop just ends and the row assertions fail.
        for (int i = 0; i < 500 && picker.templates.size() < 6; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(((CheckedTextView) row(picker.recyclerView, 1)).isChecked());
        assertEquals("Mentor", ((CheckedTextView) row(picker.recyclerView, 5)).getText().toString());
        click(row(picker.recyclerView, 1));
        click(row(picker.recyclerView, 5));
        click(picker.doneButton);
        // Done applies the picks to the overview, and the reported ids change from 1 and 2 to 1
        // and 6.
        assertEquals("By recognition type: Star,Mentor", text(dialog, 1));
        click(dialog.submitButton);
        assertEquals(List.of("recognition - - [1, 6] 2"), calls);
    }

    @Test
    public void submitDismissesAndReportsTheFilter() {
        TeamRecognitionSortDialog dialog = show("extra_filters", "All", "Team");
        click(row(dialog, 0));
        click(row(dialog, 1));
        click(dialog.backButton);
        click(dialog.submitButton);
        assertEquals(List.of("recognition Team - [1, 2] 2"), calls);
        // Submit also dismisses the dialog, so the lookup by its tag finds nothing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("recognition"));
    }

    @Test
    public void resetInSortModeReportsTheFirstSort() {
        TeamRecognitionSortDialog dialog = show("extra_sorts", "Latest", "Top");
        click(row(dialog, 1));
        calls.clear();
        click(dialog.resetButton);
        // Reset in sort mode reports the first sort at once and checks its row again.
        assertEquals(List.of("recognition - Latest [1, 2] 2"), calls);
        assertTrue(((CheckedTextView) row(dialog, 0)).isChecked());
    }

    @Test
    public void resetInTypeModeSelectsTheFirstType() {
        TeamRecognitionSortDialog dialog = show("extra_filters", "All", "Team");
        click(row(dialog, 0));
        click(row(dialog, 1));
        // Reset on the type list only reselects the first type; back shows it, and still nothing
        // is reported.
        click(dialog.resetButton);
        assertTrue(((CheckedTextView) row(dialog, 0)).isChecked());
        click(dialog.backButton);
        assertEquals("Recognition type: All", text(dialog, 0));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void closeDismisses() {
        TeamRecognitionSortDialog dialog = show("extra_sorts", "Latest", "Top");
        click(dialog.closeButton);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("recognition"));
    }
}
