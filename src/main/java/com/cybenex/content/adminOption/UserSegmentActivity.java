/*
 * Builds a multiple-choice ListView over an OK button, reads the earlier choice from the Intent,
 * then loads rows. Every row goes through show, which appends to items and to the names adapter
 * together, so row i is always items.get(i). done gives back the ticked rows in list order.
 * getResultKey, getTitleId, load and show are the hooks a subclass changes to pick other targets.
 */
package com.cybenex.content.adminOption;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.HubApiClient;
import app.resources3.StringIds;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks the user segments an admin post targets: lists every segment (GET usersegment, page after
 * page) with those in the "user_segment" extra ticked, and gives the ticked ones back under the
 * same key. UserGroupListActivity picks groups the same way.
 */
public class UserSegmentActivity extends AppCompatActivity {
    /**
     * Holds every page request; onDestroy clears it.
     */
    protected final CompositeDisposable requests = new CompositeDisposable();
    /**
     * The listed targets, in the order of the rows.
     */
    protected final ArrayList<Parcelable> items = new ArrayList<>();
    public ListView list;
    public Button doneButton;
    private ArrayAdapter<String> names;
    /**
     * Null when the extra was absent, and then no row is ticked.
     */
    private List<Parcelable> chosen;

    protected String getResultKey() {
        return "user_segment";
    }

    protected int getTitleId() {
        return StringIds.select_user_segment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleId());
        // Read before load, since show needs it for every row.
        chosen = getIntent().getParcelableArrayListExtra(getResultKey());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        // Multiple choice mode is what setItemChecked and isItemChecked work on.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(names);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        doneButton = new Button(this);
        doneButton.setText(android.R.string.ok);
        doneButton.setOnClickListener(v -> done());
        root.addView(doneButton);
        setContentView(root);
        // Started last, once the list and adapter exist for show to fill.
        load();
    }

    /**
     * A subclass replaces this with its own fetch and calls show once for each item.
     */
    protected void load() {
        loadSegments(0);
    }

    /**
     * Each page's reply asks for the next, so pages load one after another. Offset 0 with hasNext
     * true asks for offset 1; a page without pagination, with hasNext false, or refused stops the
     * chain and keeps the rows shown so far.
     */
    private void loadSegments(int offset) {
        HashMap<String, Object> query = new HashMap<>();
        query.put("offset", offset);
        requests.add(HubApiClient.getInstance().getUserSegments(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        for (UserSegment segment : model.getData()) {
                            show(segment, segment.getName());
                        }
                        if (model.getPagination() != null && model.getPagination().hasNext()) {
                            // Called inside the subscriber; each new request is also added to
                            // requests, so onDestroy stops the chain.
                            loadSegments(offset + 1);
                        }
                    }
                }, Utilities::Log));
    }

    /**
     * Adds a row for item, ticked when the caller had chosen it.
     */
    protected void show(Parcelable item, String name) {
        items.add(item);
        names.add(name);
        // names.add appends, so items.size() - 1 is the new row; contains uses equals, which for
        // UserSegment compares ids.
        list.setItemChecked(items.size() - 1, chosen != null && chosen.contains(item));
    }

    private void done() {
        ArrayList<Parcelable> ticked = new ArrayList<>();
        // Done can be tapped while pages are still loading; only rows listed so far can be
        // returned. With rows 0 and 2 ticked, the result is [item 0, item 2].
        for (int i = 0; i < items.size(); i++) {
            if (list.isItemChecked(i)) {
                ticked.add(items.get(i));
            }
        }
        // Always RESULT_OK, even with nothing ticked; an empty list then comes back.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(getResultKey(), ticked));
        finish();
    }

    @Override
    protected void onDestroy() {
        requests.clear();
        super.onDestroy();
    }
}
