/*
 * Collects the admin-only post settings and returns them to the calling screen as intent extras:
 * targeting by segment, group or user, featured and expiry dates, and per-post toggles. init wires
 * each checkbox to a Boolean field and each targeting row to a picker screen. onActivityResult
 * stores the picked list and redraws that row's chips, and the tag-delete callbacks shrink the
 * same lists. submitContent checks that a featured date and some targeting exist, then packs
 * everything into a RESULT_OK intent with data_fill_from_admin true; onBackPressed finishes with
 * the same result code but with that flag false.
 */
package com.cybenex.content.adminOption;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.settings.activities.UserGroupListActivity;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.AppUtils;

import theme.ButtonStyler;
import app.resources3.ContentMenuIds;
import resources.DrawableIds;
import resources.LayoutIds;
import app.resources3.StringIds;
import app.resources3.StyleIds;
import resources.ViewIds;
import presenters.ContentSettingsPresenter;
import analytics.Analytics;
import click.SafeClickListener;

import java.util.ArrayList;

/**
 * onActivityResult registers this activity as the chips' tag-delete listener each time a picker
 * returns a non-empty list, so deleting a chip calls back into the three TagDeleted methods below.
 */
public class SubmitContentByAdmin extends BaseActivity<ContentSettingsPresenter>  implements UserSegmentChipView.OnChipTagDeleteListener {

    public CustomDatePickerContent featuredDate,expiryDate;
    public TextView targetingLabel,expiryDateLabel;
    public EditText shareTextEdit;
    public CustomViewForSettingsContentAdmin featuredView,disableLikeView,disableCommentView,showInHomeView,shareExternalView,canDownloadView;
    /**
     * These stay null until the matching picker returns with RESULT_OK. Each is passed back to its
     * picker on every open and is null-checked by submitContent before use.
     */
    public ArrayList<UserSegment> userSegments;
    public ArrayList<UserProfileAttribute> userGroups;
    public ArrayList<UserData> users;
    /**
     * The boxed flags mirror the checkboxes through the listeners set in init and are sent
     * unchanged in the result. isFeatured and showInHomeFeed start true because init ticks those
     * two boxes before attaching their listeners, so no callback runs to set them.
     */
    public Boolean disableLike=false,disableComments=false,showInHomeFeed=true,shareExternal=false,isFeatured=true,canDownloadAttachment=false;

    /**
     * These are the targeting rows. Each has a field, a chip area and an add icon, and all three
     * open the same picker.
     */
    public CustomViewForTarget segmentView,groupView,userView;

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_submitcontentbyadmin;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void setViewsEnabled(boolean enable) {

    }

    @Override
    public void handleStatusCode(int statusCode) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public Class<ContentSettingsPresenter> getViewModelClass() {
        return ContentSettingsPresenter.class;
    }

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while binding views goes to handleError instead of crashing the
        // activity.
        try{
            setHomeAsUpEnabled(true);
            AppUtils.configureActivity(this, Analytics.getInstance(this));
            setToolbarTitle(getString(StringIds.Post_Setting));
            // init runs only after the toolbar is set up, and any exception it throws is routed to
            // handleError by the surrounding try.
            init();
        }catch (Exception exp){
            handleError(exp);
        }
    }

    /**
     * This method assigns every view field and attaches every listener. It must run before any
     * click, result or tag deletion arrives, because those callbacks use segmentView, groupView,
     * userView, featuredDate and shareTextEdit, which are only assigned here.
     */
    public final void init() throws Exception {
        findViewById(ViewIds.divider1);
        findViewById(ViewIds.divider2);
        //Target
        targetingLabel =  findViewById(ViewIds.targeting);
        String targetingTitle = getString(StringIds.targeting);
        // mandatory labels end with a red asterisk
        final String mandatoryString = "*";
        SpannableStringBuilder targetingString =
                ButtonStyler.colorize(targetingTitle+mandatoryString, "*", Color.RED);

        targetingLabel.setText(targetingString);

        //featured date
        featuredDate = findViewById(ViewIds.featuredDate);
        featuredDate.allowFutureDate = Boolean.TRUE;

        //expire content
        expiryDate = findViewById(ViewIds.expiryDate);
        expiryDate.allowFutureDate = Boolean.TRUE;
        String featuredTitle = getString(StringIds.featured_until);
        SpannableStringBuilder featuredLabel =
                ButtonStyler.colorize(featuredTitle+mandatoryString, "*", Color.RED);
        // Only the featured label gets the red asterisk. This matches submitContent, which demands
        // a featured date but treats expiry as optional (see the plain expiry label set below).
        featuredDate.getTvLabel().setText(featuredLabel);

        //Featured Content
        featuredView =  findViewById(ViewIds.Featured);
        featuredView.setTitle(getString(StringIds.fetaured));
        featuredView.getTvLabel().setTextAppearance(this, StyleIds.Style_Base_Content_Title);
        // The box is ticked before its listener is attached, so isFeatured keeps its initial true
        // and featuredDate stays visible without any callback.
        featuredView.setCheckBoxSelected(true);
        featuredView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Hiding the date does not clear it. A date picked earlier is still sent as
            // featured_duartion by submitContent, alongside is_featured false.
            if(isChecked){
                featuredDate.setVisibility(View.VISIBLE);
                isFeatured = Boolean.TRUE;
            }else{
                featuredDate.setVisibility(View.GONE);
                isFeatured = Boolean.FALSE;
            }

            }
        });

        //expiry date
        expiryDateLabel = findViewById(ViewIds.tvexpiryDate);
        expiryDateLabel.setText(getString(StringIds.Date));
        String expiryTitle = getString(StringIds.Expiration);
        expiryDate.getTvLabel().setText(expiryTitle);

        segmentView = findViewById(ViewIds.userSegment);
        groupView = findViewById(ViewIds.selectUsergroup);
        userView = findViewById(ViewIds.selectUser);
        disableLikeView =  findViewById(ViewIds.disableLike);
        // This toggle and the ones below only copy the checked state into their Boolean field;
        // nothing is sent until submitContent runs.
        disableLikeView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    disableLike = Boolean.TRUE;
                }else{
                    disableLike = Boolean.FALSE;
                }
            }
        });

        disableCommentView = findViewById(ViewIds.disableComment);
        disableCommentView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    disableComments = Boolean.TRUE;
                }else{
                    disableComments = Boolean.FALSE;
                }
            }
        });
        showInHomeView =  findViewById(ViewIds.showInHome);
        // As with the featured box, this is ticked before the listener exists, so showInHomeFeed
        // relies on its initial true.
        showInHomeView.setCheckBoxSelected(true);
        showInHomeView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    showInHomeFeed = Boolean.TRUE;
                }else{
                    showInHomeFeed = Boolean.FALSE;
                }
            }
        });

        shareExternalView =  findViewById(ViewIds.shareExternal);
        shareTextEdit =  findViewById(ViewIds.canShareEditText);
        // The share text box is hidden until share externally is ticked. submitContent reads its
        // text only while shareExternal is true, so text typed before unticking is dropped.
        shareTextEdit.setVisibility(View.GONE);
        shareTextEdit.setBackgroundResource(DrawableIds.bg_gray_border);
        shareExternalView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    shareTextEdit.setVisibility(View.VISIBLE);
                    shareExternal = Boolean.TRUE;
                }else{
                    shareTextEdit.setVisibility(View.GONE);
                    shareExternal = Boolean.FALSE;
                }

            }
        });
        canDownloadView = findViewById(ViewIds.canDownloadAttachment);
        canDownloadView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    canDownloadAttachment = Boolean.TRUE;
                }else{
                    canDownloadAttachment = Boolean.FALSE;
                }

            }
        });


        segmentView.setTitle(getString(StringIds.select_user_segment));
        groupView.setTitle(getString(StringIds.select_user_groups));
        userView.setTitle(getString(StringIds.select_user));
        disableLikeView.setTitle(getString(StringIds.disable_like_for_post));
        disableCommentView.setTitle(getString(StringIds.Disable_comments_for_this_post));
        showInHomeView.setTitle(getString(StringIds.Show_in_Home_Feed));
        shareExternalView.setTitle(getString(StringIds.Can_share_Externally));
        canDownloadView.setTitle(getString(StringIds.Can_Download_Attachment));

        // The field, the chip area and the add icon all open the group picker with request code 1.
        // They pass the current selection under user_groups, which is also the key
        // onActivityResult reads back.
        groupView.getFieldView().setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitContentByAdmin.this, UserGroupListActivity.class);
                intent.putParcelableArrayListExtra("user_groups",userGroups);
                startActivityForResult(intent,1);
            }
        }));
        groupView.getChipsView().setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitContentByAdmin.this, UserGroupListActivity.class);
                intent.putParcelableArrayListExtra("user_groups",userGroups);
                startActivityForResult(intent,1);
            }
        }));
        groupView.getAddIcon().setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitContentByAdmin.this, UserGroupListActivity.class);
                intent.putParcelableArrayListExtra("user_groups",userGroups);
                startActivityForResult(intent,1);
            }
        }));


        // The segment picker also uses request code 1. onActivityResult tells its result apart
        // from the group picker's by whether the result carries user_segment or user_groups.
        segmentView.getFieldView().setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitContentByAdmin.this, UserSegmentActivity.class);
                intent.putParcelableArrayListExtra("user_segment",userSegments);
                startActivityForResult(intent,1);
            }
        }));
        segmentView.getChipsView().setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitContentByAdmin.this, UserSegmentActivity.class);
                intent.putParcelableArrayListExtra("user_segment",userSegments);
                startActivityForResult(intent,1);
            }
        }));
        segmentView.getAddIcon().setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitContentByAdmin.this, UserSegmentActivity.class);
                intent.putParcelableArrayListExtra("user_segment",userSegments);
                startActivityForResult(intent,1);
            }
        }));
        // The user picker is started through UserListActivity with request code 302. It gets the
        // current users under extra_user_list, which is also the key the result is read from.
        userView.getFieldView().setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("extra_label", getString(StringIds.search_user_to_tag));
                args.putString("extra_action", UserListActivity.Mode.PICK.name());
                args.putInt("CONTENT_TYPE", 15);
                args.putParcelableArrayList("extra_user_list", users);
                UserListActivity.startForResultFromBundle(SubmitContentByAdmin.this, args, 302);
            }
        }));
        userView.getChipsView().setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("extra_label", getString(StringIds.search_user_to_tag));
                args.putString("extra_action", UserListActivity.Mode.PICK.name());
                args.putInt("CONTENT_TYPE", 15);
                args.putParcelableArrayList("extra_user_list", users);
                UserListActivity.startForResultFromBundle(SubmitContentByAdmin.this, args, 302);
            }
        }));
        userView.getAddIcon().setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("extra_label", getString(StringIds.search_user_to_tag));
                args.putString("extra_action", UserListActivity.Mode.PICK.name());
                args.putInt("CONTENT_TYPE", 15);
                args.putParcelableArrayList("extra_user_list", users);
                UserListActivity.startForResultFromBundle(SubmitContentByAdmin.this, args, 302);

            }
        }));
    }

    /**
     * Request codes are ignored here; the method dispatches on which extra the result carries,
     * checking segment, then group, then user. A result that is not RESULT_OK, or that carries
     * none of the three keys, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("user_segment")) {
                    userSegments = data.getParcelableArrayListExtra("user_segment");

                // Only a non-empty list swaps the input field for chips. The chip row is cleared
                // first, so reopening the picker replaces the tags rather than appending them.
                if (userSegments.size() > 0) {
                        segmentView.getChipsView().setVisibility(View.VISIBLE);
                        segmentView.setFieldVisible(false);
                        segmentView.getChipsView().clearSegmentTags();
                        for (int i = 0; i < userSegments.size(); i++) {
                            segmentView.getChipsView().addSegmentTag(userSegments.get(i));
                            segmentView.getChipsView().refreshSegmentTags();
                        }
                        // Registering this activity lets a chip deletion call onSegmentTagDeleted,
                        // which keeps userSegments in step with the chips shown.
                        segmentView.getChipsView().setOnTagDeleteListener(SubmitContentByAdmin.this);
                        segmentView.getChipsView().setBackgroundResource(DrawableIds.bg_gray_border);
                    }
            }else if(data.hasExtra("user_groups")){
                    userGroups = data.getParcelableArrayListExtra("user_groups");

                // The group branch follows the same steps as the segment branch, using the
                // group-specific chip methods.
                if (userGroups.size() > 0) {
                    groupView.getChipsView().setVisibility(View.VISIBLE);
                    groupView.setFieldVisible(false);
                    groupView.getChipsView().clearUserGroupTags();
                    for (int i = 0; i < userGroups.size(); i++) {
                        groupView.getChipsView().addUserGroupTag(userGroups.get(i));
                        groupView.getChipsView().refreshUserGroupTags();
                    }
                    groupView.getChipsView().setOnTagDeleteListener(SubmitContentByAdmin.this);
                    groupView.getChipsView().setBackgroundResource(DrawableIds.bg_gray_border);
                }
            }else if(data.hasExtra("extra_user_list")){
                    users = data.getParcelableArrayListExtra("extra_user_list");
                // The user branch follows the same steps, with onUserTagDeleted keeping users in
                // step with the chips.
                if (users.size() > 0) {
                        userView.getChipsView().setVisibility(View.VISIBLE);
                        userView.setFieldVisible(false);
                        userView.getChipsView().clearUserTags();
                        for (int i = 0; i < users.size(); i++) {
                            userView.getChipsView().addUserTag(users.get(i));
                            userView.getChipsView().refreshUserTags();
                        }
                        userView.getChipsView().setOnTagDeleteListener(SubmitContentByAdmin.this);
                        userView.getChipsView().setBackgroundResource(DrawableIds.bg_gray_border);
                    }

            }

        }
    }
    /**
     * This reports RESULT_OK rather than RESULT_CANCELED, so callers must check for
     * data_fill_from_admin false to know that nothing was submitted. The toolbar home button also
     * routes here.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("data_fill_from_admin", false);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    @Override
    public void onSegmentTagDeleted(UserSegment userSegment, int position) {
        try {
            segmentView.getChipsView().removeSegmentTag(position, userSegment);
            userSegments.remove(userSegment);
            if (userSegments.size() == 0) {
                segmentView.getChipsView().setVisibility(View.GONE);
                segmentView.setFieldVisible(true);
            }
        }catch (Exception exception){
            handleError(exception);
        }
    }

    @Override
    public void onUserTagDeleted(UserData userData, int position) {
        try {
            userView.getChipsView().removeUserTag(position, userData);
            users.remove(userData);
            if (users.size() == 0) {
                userView.getChipsView().setVisibility(View.GONE);
                userView.setFieldVisible(true);
            }
        }catch (Exception exception){
            handleError(exception);
        }
    }

    @Override
    public void onUserGroupTagDeleted(UserProfileAttribute userGroup, int position) {
        try {
            groupView.getChipsView().removeUserGroupTag(position, userGroup);
            userGroups.remove(userGroup);
            if (userGroups.size() == 0) {
                groupView.getChipsView().setVisibility(View.GONE);
                groupView.setFieldVisible(true);
            }
        }catch (Exception exception){
            handleError(exception);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the toolbar's own menu, which is cleared first so repeated
        // calls don't stack duplicate items. The menu passed in is only handed to super.
        if (toolbar != null) {
            if (toolbar.getMenu() != null) {

                toolbar.getMenu().clear();
            }
            toolbar.inflateMenu(ContentMenuIds.menu_submitcontent_admin);
            if (toolbar.getMenu() != null) {
                setupMenu(toolbar.getMenu());
            }
        }

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Home is handled as back so the caller still gets a result intent. Submit runs
            // validation and may finish the activity.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            } else if (item.getItemId() == ViewIds.action_submit) {
                submitContent();
            }
        }catch (Exception exception){
            handleError(exception);
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Validates the form, then builds the result. For example, if featured is ticked with no date,
     * a toast appears and the date picker takes focus. If a featured date is set and one group is
     * chosen, the result holds Usergroup_list, featured_duartion, every boolean flag and
     * data_fill_from_admin true, and has no expiry extra when that date is empty.
     */
    public void submitContent(){

        if(isFeatured){
            if(featuredDate.getDateValue().equals("")){
                Toast.makeText(this,StringIds.enter_feature_date, Toast.LENGTH_LONG).show();
                featuredDate.requestFocus();
                return;
            }
        }

        // Targeting counts as chosen once any of the three lists holds an entry. Before that, or
        // once every chip was deleted, submission stops here.
        if((users == null || users.isEmpty()) && (userSegments == null || userSegments.isEmpty()) && (userGroups == null || userGroups.isEmpty())){
            Toast.makeText(this,StringIds.please_select_targeting, Toast.LENGTH_LONG).show();
            return;
        }
            Intent returnIntent = new Intent();
            // Dates and lists are added only when non-empty, so the caller must treat a missing
            // key as not set. The boolean flags below are always written.
            if(expiryDate.getDateValue()!=null && !TextUtils.isEmpty(expiryDate.getDateValue())){
                returnIntent.putExtra("expiry_duartion",expiryDate.getDateValue());
            }
            if(featuredDate.getDateValue()!=null && !TextUtils.isEmpty(featuredDate.getDateValue())){
                returnIntent.putExtra("featured_duartion",featuredDate.getDateValue());
            }

            if(userSegments != null && userSegments.size()>0){
                returnIntent.putParcelableArrayListExtra("usersegment_content_list",userSegments);
            }
            if(userGroups != null && userGroups.size()>0){
            returnIntent.putParcelableArrayListExtra("Usergroup_list",userGroups);
            }
        if(users != null && users.size()>0){
                returnIntent.putParcelableArrayListExtra("user_list",users);
            }
            if(shareExternal) {
                String shareText = shareTextEdit.getText().toString();
                if (!TextUtils.isEmpty(shareText)) {
                    returnIntent.putExtra("external_share_text", shareText);
                }
            }
            returnIntent.putExtra("disable_like", disableLike);
            returnIntent.putExtra("disable_comments", disableComments);
            returnIntent.putExtra("show_homefeed", showInHomeFeed);
            returnIntent.putExtra("is_featured", isFeatured);

            returnIntent.putExtra("share_external", shareExternal);
            returnIntent.putExtra("can_downloadAttachment", canDownloadAttachment);

            // This marks a real submission; onBackPressed sends false under the same key.
            returnIntent.putExtra("data_fill_from_admin", true);

            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
}
