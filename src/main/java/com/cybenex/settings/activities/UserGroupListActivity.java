/*
 * Fills the segment picker with two lists in turn: the display-group request runs first, and its
 * success callback starts the display request, so groups are always shown before displays. Each
 * record becomes a UserProfileAttribute whose data is the record turned into a JSON tree by the
 * shared Gson. Both subscriptions go into requests, and their results are handled on the main
 * thread.
 */
package com.cybenex.settings.activities;

import com.cybenex.content.adminOption.DisplayGroupModel;
import com.cybenex.content.adminOption.DisplayList;
import com.cybenex.content.adminOption.DisplayListModel;
import com.cybenex.content.adminOption.SearchString;
import com.cybenex.content.adminOption.UserSegmentActivity;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;
import com.google.gson.Gson;

import java.util.HashMap;

import api.HubApiClient;
import app.resources3.StringIds;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks the user groups an admin post targets, as UserSegmentActivity picks segments, under the
 * "user_groups" key: the display groups (POST display/group/list), then the displays
 * (POST display/list). Each comes back as a UserProfileAttribute of type "displayGroup" or
 * "display", its name as the value and the hub's record as the data.
 */
public class UserGroupListActivity extends UserSegmentActivity {
    private final Gson gson = new Gson();

    @Override
    protected String getResultKey() {
        return "user_groups";
    }

    @Override
    protected int getTitleId() {
        return StringIds.select_user_groups;
    }

    @Override
    protected void load() {
        // Network work runs on the io scheduler and the callback runs on the main thread, where
        // show is called.
        requests.add(HubApiClient.getInstance().searchDisplayGroups(new SearchString(""), new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        for (DisplayGroupModel group : model.getData()) {
                            // The name is both the attribute's value and the label passed to show,
                            // while the whole record travels as a JSON tree, so every serialized
                            // field reaches the result.
                            show(new UserProfileAttribute("displayGroup", group.getName(), gson.toJsonTree(group)), group.getName());
                        }
                    }
                    // Called after any group response, successful or not; if the group request
                    // errors, only the log runs and this line is not reached.
                    loadDisplays();
                }, Utilities::Log));
    }

    private void loadDisplays() {
        requests.add(HubApiClient.getInstance().getDisplayLists(new DisplayList(), new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // An unsuccessful response or a null list adds nothing.
                    if (model.isSuccess() && model.getData() != null) {
                        for (DisplayListModel display : model.getData()) {
                            show(new UserProfileAttribute("display", display.getName(), gson.toJsonTree(display)), display.getName());
                        }
                    }
                }, Utilities::Log));
    }
}
