/*
 * setupViews replaces HEPostStory's screen with two lists and a message field, and fills the lists
 * from two hub requests added to the inherited requests. types and users keep the fetched objects
 * in the same order as the names in each adapter, so a checked row position indexes straight into
 * them. postRecognition checks the choices in turn, builds a ContentPostRequest and passes
 * createRecognition's call to the inherited submit.
 */
package com.cybenex.content.activities;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cybenex.R;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.new_models.Request.ContentPostRequest;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import api.HubApiClient;
import app.resources3.StringIds;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Gives a recognition (content type 7): the user picks one of the recognition types
 * (GET recognition-type) and the people to recognise (GET recognition/user), writes a message and
 * posts it (POST recognition). The posted recognition goes to the lists as HEPostStory's story
 * does.
 */
public class HEPostRecognition extends HEPostStory {
    /**
     * The content type sent as the request's type.
     */
    public static final int TYPE_RECOGNITION = 7;

    /**
     * Parallel to the type list's rows: row i stands for element i.
     */
    private final List<RecognitionTemplet> types = new ArrayList<>();
    /**
     * Parallel to the user list's rows: row i stands for element i.
     */
    private final List<UserData> users = new ArrayList<>();
    private ListView typeList;
    private ListView userList;
    private EditText message;

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_post_recognition);
        setTitle(StringIds.title_post_recognition);
        typeList = findViewById(R.id.lvRecognitionTypes);
        userList = findViewById(R.id.lvRecognitionUsers);
        message = findViewById(R.id.etRecognitionMessage);
        postButton = findViewById(R.id.btnPost);
        // The inherited postButton now runs postRecognition when tapped.
        postButton.setOnClickListener(v -> postRecognition());
        requests.add(HubApiClient.getInstance().getRecognitionTemplets(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // On failure or missing data the type list gets no adapter, so no type can be
                    // checked and posting stops at the first check.
                    if (model.isSuccess() && model.getData() != null) {
                        types.addAll(model.getData());
                        List<String> names = new ArrayList<>();
                        for (RecognitionTemplet type : types) {
                            names.add(type.getName());
                        }
                        typeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
                    }
                }, Utilities::Log));
        requests.add(HubApiClient.getInstance().getRecognitionUsers(0, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        users.addAll(model.getData());
                        List<String> names = new ArrayList<>();
                        for (UserData user : users) {
                            names.add(user.getName());
                        }
                        userList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
                    }
                }, Utilities::Log));
    }

    private void postRecognition() {
        // Stays INVALID_POSITION until a type row has been checked.
        int typePosition = typeList.getCheckedItemPosition();
        if (typePosition == ListView.INVALID_POSITION) {
            Toast.makeText(this, StringIds.error_select_recognition, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Integer> chosen = new ArrayList<>();
        SparseBooleanArray checked = userList.getCheckedItemPositions();
        for (int i = 0; i < users.size(); i++) {
            // Rows never checked read as false; for example, users with ids 5, 9 and 12 with rows
            // 0 and 2 checked give chosen [5, 12].
            if (checked != null && checked.get(i)) {
                chosen.add(users.get(i).getId());
            }
        }
        if (chosen.isEmpty()) {
            Toast.makeText(this, StringIds.select_at_least_one_user, Toast.LENGTH_SHORT).show();
            return;
        }
        // A message of only spaces counts as empty, and the error is shown on the field itself
        // rather than as a toast.
        if (TextUtils.isEmpty(message.getText().toString().trim())) {
            message.setError(getString(StringIds.description_compulsory));
            return;
        }
        ContentPostRequest request = new ContentPostRequest();
        request.setType(TYPE_RECOGNITION);
        // typePosition indexes types directly, because the adapter's names were built in the same
        // order.
        request.setRecognitionTypeId(types.get(typePosition).getId());
        request.setUserIds(chosen);
        // Trimmed again here, so "  Thanks!  " is sent as "Thanks!".
        request.setDescription(message.getText().toString().trim());
        request.setAdminSettings(adminSettings);
        submit(HubApiClient.getInstance().createRecognition(request));
    }
}
