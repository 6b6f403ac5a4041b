/*
 * Carries admin options from the settings screen into the post request. Three static steps work
 * together: addAction puts the menu item, onAction starts SubmitContentByAdmin for a result under
 * REQUEST_CODE, and read turns the returned Intent extras into an instance. The fields are named
 * for Gson, which writes them as JSON; Gson leaves null fields out by default, so options the
 * screen did not return are not sent.
 */
package com.cybenex.content.adminOption;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.cybenex.R;
import com.cybenex.base.model.UserData;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.resources3.StringIds;

/**
 * The settings an admin gives a post on SubmitContentByAdmin, sent with the post as its
 * "adminSettings". A post screen opens the settings screen from its "Post Setting" action and
 * keeps what a submit there gives back.
 */
public class AdminPostSettings {
    /**
     * Shared by onAction and read; both must use the same code or returned settings are never
     * read.
     */
    public static final int REQUEST_CODE = 303;

    /**
     * read fills every Boolean with false when its extra is missing, so after read they are never
     * null; the strings and lists stay null when missing.
     */
    @SerializedName("featured") private Boolean featured;
    @SerializedName("featuredUntil") private String featuredUntil;
    @SerializedName("expiryOn") private String expiryOn;
    @SerializedName("disableLike") private Boolean disableLike;
    @SerializedName("disableComment") private Boolean disableComment;
    @SerializedName("showInHomeFeed") private Boolean showInHomeFeed;
    @SerializedName("canShareExternally") private Boolean canShareExternally;
    @SerializedName("shareText") private String shareText;
    @SerializedName("canDownloadAttachment") private Boolean canDownloadAttachment;
    @SerializedName("userSegments") private ArrayList<UserSegment> userSegments;
    @SerializedName("userGroups") private ArrayList<UserProfileAttribute> userGroups;
    /**
     * Only the ids of the chosen users are sent, taken from user_list in read.
     */
    @SerializedName("userIds") private ArrayList<Integer> userIds;

    /**
     * Adds the "Post Setting" action to a post screen's menu.
     */
    public static void addAction(Menu menu) {
        // R.id.action_post_setting is the id onAction matches.
        menu.add(Menu.NONE, R.id.action_post_setting, Menu.NONE, StringIds.Post_Setting);
    }

    /**
     * Opens the settings screen for a result when item is the "Post Setting" action; true when it
     * was.
     */
    public static boolean onAction(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.action_post_setting) {
            return false;
        }
        activity.startActivityForResult(new Intent(activity, SubmitContentByAdmin.class), REQUEST_CODE);
        return true;
    }

    /**
     * The settings a submit on the settings screen gave back; null for any other result, and for
     * leaving that screen without submitting (which also answers RESULT_OK).
     */
    public static AdminPostSettings read(int requestCode, int resultCode, Intent data) {
        // Any failing check gives null, and callers then keep what they had.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null
                || !data.getBooleanExtra("data_fill_from_admin", false)) {
            return null;
        }
        AdminPostSettings settings = new AdminPostSettings();
        settings.featured = data.getBooleanExtra("is_featured", false);
        // These keys are read as spelled; the returning screen has to put the same ones or the
        // values come back null.
        settings.featuredUntil = data.getStringExtra("featured_duartion");
        settings.expiryOn = data.getStringExtra("expiry_duartion");
        settings.disableLike = data.getBooleanExtra("disable_like", false);
        settings.disableComment = data.getBooleanExtra("disable_comments", false);
        settings.showInHomeFeed = data.getBooleanExtra("show_homefeed", false);
        settings.canShareExternally = data.getBooleanExtra("share_external", false);
        settings.shareText = data.getStringExtra("external_share_text");
        settings.canDownloadAttachment = data.getBooleanExtra("can_downloadAttachment", false);
        // getParcelableArrayListExtra gives null when the extra is absent, so the list stays null
        // then.
        settings.userSegments = data.getParcelableArrayListExtra("usersegment_content_list");
        settings.userGroups = data.getParcelableArrayListExtra("Usergroup_list");
        ArrayList<UserData> users = data.getParcelableArrayListExtra("user_list");
        // No user_list leaves userIds null; an empty one gives an empty list. Users with ids 7 and
        // 9 become [7, 9].
        if (users != null) {
            settings.userIds = new ArrayList<>();
            for (UserData user : users) {
                settings.userIds.add(user.getId());
            }
        }
        return settings;
    }
}
