/*
 * Robolectric tests for SubmitContentByAdmin, a settings screen that collects a post's featured
 * and expiry dates, interaction toggles, share text and targeting (segments, groups and single
 * users) and returns them as extras in its result intent. Each test opens the screen, clicks its
 * checkboxes and date dialogs, and fires the submit menu action. It then reads the result the
 * screen set, or the toast it showed instead. Picker screens are never run by the system: each
 * started intent is taken from the shadow, built into an activity, and the picker's result is
 * handed back through receiveResult. The last test starts from HEPostStory, posts a story and
 * checks the Content it returns.
 */
package com.cybenex.content.adminOption;

import static com.cybenex.users.UsersHub.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cybenex.R;

import com.cybenex.base.model.UserData;
import com.cybenex.content.activities.HEPostStory;
import com.cybenex.content.new_models.Content;
import com.cybenex.settings.activities.UserGroupListActivity;
import com.cybenex.users.HubScreenTest;
import com.cybenex.users.UsersHub;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.resources3.StringIds;
import backend.HubBackend;
import resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SubmitContentByAdminTest extends HubScreenTest {
    @Test
    public void everySettingSetOnTheScreenComesBackInTheResult() {
        SubmitContentByAdmin screen = open();
        // DatePickerDialog counts months from zero, so month 0 day 15 comes back as "-01-15" and
        // month 1 day 1 as "-02-01".
        pickDate(screen.featuredDate, 2030, 0, 15);
        pickDate(screen.expiryDate, 2030, 1, 1);
        // Each toggle is clicked once from its starting state. Show-in-home starts ticked, so the
        // click turns it off, and featured is never clicked yet comes back true.
        screen.disableLikeView.getCheckBox().performClick();
        screen.disableCommentView.getCheckBox().performClick();
        screen.showInHomeView.getCheckBox().performClick();
        screen.shareExternalView.getCheckBox().performClick();
        screen.shareTextEdit.setText("Read this");
        screen.canDownloadView.getCheckBox().performClick();
        pick(screen, screen.segmentView.getFieldView(), UserSegmentActivity.class, "Managers", "Night shift");
        // UserGroupListActivity is accepted by pick only because it extends UserSegmentActivity.
        // pick waits for 5 rows for it instead of 6.
        pick(screen, screen.groupView.getFieldView(), UserGroupListActivity.class, "Lobby screens", "Cafeteria wall");
        screen.userView.getAddIcon().performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, started).setup().get();
        // The user picker builds its search view and result list after setup, so the test waits
        // for both before typing.
        await(() -> users.searchView != null && users.userListFragment.searchResultsView != null);
        // The search "an" is expected to return exactly these three people before one of them is
        // tapped.
        UsersHub.search(users, "an", "Frances Allen", "Radia Perlman", "Jean Sammet");
        UsersHub.tap(users.userListFragment.searchResultsView, "Radia Perlman");
        users.userListFragment.doneButton.performClick();
        // Done sets the picker's result, and passing it to receiveResult is what turns the picked
        // user into a chip on this screen.
        shadowOf(screen).receiveResult(started, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        assertEquals(View.VISIBLE, screen.userView.getChipsView().getVisibility());

        Intent result = submit(screen);
        assertTrue(screen.isFinishing());
        assertTrue(result.getBooleanExtra("data_fill_from_admin", false));
        assertEquals("2030-01-15", result.getStringExtra("featured_duartion"));
        assertEquals("2030-02-01", result.getStringExtra("expiry_duartion"));
        assertEquals("Read this", result.getStringExtra("external_share_text"));
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails the check instead of passing by default.
        assertEquals(List.of(true, true, false, true, true, true), List.of(result.getBooleanExtra("disable_like", false),
                result.getBooleanExtra("disable_comments", false), result.getBooleanExtra("show_homefeed", true),
                result.getBooleanExtra("is_featured", false), result.getBooleanExtra("share_external", false),
                result.getBooleanExtra("can_downloadAttachment", false)));
        assertEquals(List.of("Managers", "Night shift"), segmentNames(result.getParcelableArrayListExtra("usersegment_content_list")));
        List<String> groups = new ArrayList<>();
        for (UserProfileAttribute group : result.<UserProfileAttribute>getParcelableArrayListExtra("Usergroup_list")) {
            // Each group is printed as its type, value and the id read from its JSON data. The two
            // picks therefore show one displayGroup and one display entry.
            groups.add(group.getType() + " " + group.getValue() + " " + group.getData().getAsJsonObject().get("id"));
        }
        assertEquals(List.of("displayGroup Lobby screens 1", "display Cafeteria wall 21"), groups);
        ArrayList<UserData> picked = result.getParcelableArrayListExtra("user_list");
        assertEquals(List.of("Radia Perlman"), UsersHub.names(picked));
        // Only individual users travel under "user_list"; no "user_groups" extra is written.
        assertFalse(result.hasExtra("user_groups"));
    }

    @Test
    public void aPostIsTargetedAndFeaturedWithADateBeforeItIsSubmitted() {
        SubmitContentByAdmin screen = open();
        // Featured starts ticked and no date has been chosen, so the first check to fail is the
        // missing feature date.
        submit(screen);
        assertEquals(screen.getString(StringIds.enter_feature_date), ShadowToast.getTextOfLatestToast());
        // Unticking featured hides the date field and removes that check, which leaves missing
        // targeting as the next failure.
        screen.featuredView.getCheckBox().performClick();
        assertEquals(View.GONE, screen.featuredDate.getVisibility());
        submit(screen);
        assertEquals(screen.getString(StringIds.please_select_targeting), ShadowToast.getTextOfLatestToast());

        pick(screen, screen.segmentView.getFieldView(), UserSegmentActivity.class, "Sales");
        ((Chip) screen.segmentView.getChipsView().getChildAt(0)).performCloseIconClick();
        assertEquals(View.GONE, screen.segmentView.getChipsView().getVisibility());
        assertEquals(View.VISIBLE, screen.segmentView.getFieldView().getVisibility());
        // The expected toast has the same text as the last one, so the record is cleared to prove
        // submit really showed it again.
        ShadowToast.reset();
        submit(screen);
        assertEquals(screen.getString(StringIds.please_select_targeting), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Reopening from the add icon finds 0 rows ticked, so removing the chip also cleared the
        // selection. Reopening from the chips view then finds the 1 row just picked.
        assertEquals(0, pick(screen, screen.segmentView.getAddIcon(), UserSegmentActivity.class, "Sales"));
        assertEquals(1, pick(screen, screen.segmentView.getChipsView(), UserSegmentActivity.class, "Sales"));
        Intent result = submit(screen);
        assertFalse(result.getBooleanExtra("is_featured", true));
        // Once featured is off, no featured date extra is written at all.
        assertFalse(result.hasExtra("featured_duartion"));
        assertEquals(List.of("Sales"), segmentNames(result.getParcelableArrayListExtra("usersegment_content_list")));
    }

    @Test
    public void leavingWithoutSubmittingTellsTheCallerNothingWasSet() {
        SubmitContentByAdmin screen = open();
        // The toolbar's home item leaves without submitting. The screen still returns RESULT_OK,
        // and the extra default of true would hide a missing flag.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("data_fill_from_admin", true));
    }

    @Test
    public void aStoryIsPostedWithTheSettingsTheAdminSubmitted() {
        HEPostStory story = Robolectric.buildActivity(HEPostStory.class).setup().get();
        shadowOf(story).clickMenuItem(R.id.action_post_setting);
        // The settings screen is opened for a result, so the story gets its intent back through
        // receiveResult.
        Intent started = shadowOf(story).getNextStartedActivityForResult().intent;
        SubmitContentByAdmin screen = open(started);
        screen.featuredView.getCheckBox().performClick();
        screen.disableCommentView.getCheckBox().performClick();
        pick(screen, screen.segmentView.getFieldView(), UserSegmentActivity.class, "Managers");
        // What submit returns is passed to the story as an OK result, just as the system would
        // deliver it.
        shadowOf(story).receiveResult(started, Activity.RESULT_OK, submit(screen));

        ((EditText) story.findViewById(R.id.etPostTitle)).setText("Town hall");
        story.findViewById(R.id.btnPost).performClick();
        // Posting finishes the story only after its work completes, so the test waits for
        // isFinishing rather than checking at once.
        await(story::isFinishing);
        Content posted = shadowOf(story).getResultIntent().getParcelableExtra("extra_content_item");
        assertTrue(posted.isAdminSubmitted());
        assertFalse(posted.getFeatured());
        // Ticking disable-comments on the settings screen appears on the posted content as a
        // permission that does not allow commenting.
        assertFalse(posted.getPermissions().canComment());
    }

    private static SubmitContentByAdmin open() {
        // A null intent opens the screen with no extras, as if nothing had been set before.
        return open(null);
    }

    private static SubmitContentByAdmin open(Intent intent) {
        SubmitContentByAdmin screen = Robolectric.buildActivity(SubmitContentByAdmin.class, intent).setup().get();
        // The submit item is added to the toolbar menu after setup, and submit() needs it there.
        await(() -> screen.toolbar.getMenu().findItem(ViewIds.action_submit) != null);
        return screen;
    }

    private static Intent submit(SubmitContentByAdmin screen) {
        // performIdentifierAction triggers the menu item as a tap would. When validation stops
        // submission, no result intent has been set.
        screen.toolbar.getMenu().performIdentifierAction(ViewIds.action_submit, 0);
        return shadowOf(screen).getResultIntent();
    }

    private static void pickDate(CustomDatePickerContent field, int year, int month, int day) {
        // Clicking the field's second child is what opens the date dialog. The latest dialog is
        // then taken to be that DatePickerDialog.
        field.getChildAt(1).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // Setting the date alone changes nothing on the screen; the positive button delivers it to
        // the field's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the picker with a tap on view, ticks the named rows (unticking the rest) and hands its
     * result back; returns how many rows were ticked when it opened.
     */
    private static <T extends UserSegmentActivity> int pick(SubmitContentByAdmin screen, View view, Class<T> picker, String... names) {
        view.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Checks that the tapped view opened the expected picker before driving it.
        assertEquals(picker.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(picker, started).setup().get();
        // Waits for the picker's list to load: 6 rows for UserSegmentActivity itself and 5 for a
        // subclass such as the group picker.
        await(() -> activity.list.getCount() >= (picker == UserSegmentActivity.class ? 6 : 5));
        // Counted before any change, so the return value shows what the screen passed in as
        // already picked.
        int checked = activity.list.getCheckedItemCount();
        List<String> wanted = List.of(names);
        for (int i = 0; i < activity.list.getCount(); i++) {
            // Every row is set explicitly, ticked if its item equals one of the names and unticked
            // otherwise, so earlier picks not named here are dropped.
            activity.list.setItemChecked(i, wanted.contains(activity.list.getItemAtPosition(i)));
        }
        activity.doneButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Forwards the picker's result code and intent to the screen, as the system would after
        // the picker finishes.
        shadowOf(screen).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        return checked;
    }

    private static List<String> segmentNames(ArrayList<UserSegment> segments) {
        List<String> names = new ArrayList<>();
        // Keeps the order of the extra. A missing extra comes back as null, and the loop then
        // throws.
        for (UserSegment segment : segments) {
            names.add(segment.getName());
        }
        return names;
    }
}
