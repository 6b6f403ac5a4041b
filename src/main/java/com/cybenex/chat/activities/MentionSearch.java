/*
 * Runs as a main-thread post from onQueryReceived and searches only group chats whose member list
 * is loaded and non-empty. It puts an All entry with id -1 at the front of the shared member list,
 * then filters with MentionFilter and hands the matches to MentionResultObserver.
 */
package com.cybenex.chat.activities;

import com.cybenex.base.model.UserData;
import com.cybenex.socialfeed.tokenization.QueryToken;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Filters the group's members by the typed mention and passes the matches to the editor.
 */

public class MentionSearch implements Runnable {
    final QueryToken token;
    final ChatActivity chatActivity;

    public MentionSearch(ChatActivity chatActivity, QueryToken token) {
        this.chatActivity = chatActivity;
        this.token = token;
    }

    @Override
    public void run() {

        if (ChatActivity.getGroupDetails(chatActivity) == null
                || !ChatActivity.getViewModel(chatActivity).getMessage().getType().equalsIgnoreCase("group")
                || ChatActivity.getGroupDetails(chatActivity).getMembers()==null) return;

        if (ChatActivity.getGroupDetails(chatActivity).getMembers().isEmpty()) {
            return;
        }

        // Whether an All added by an earlier query is found depends on UserData.equals; the entry
        // stays in groupDetails until observeGroupDetails replaces it.
        UserData all = new UserData();
        all.setUserId(-1);
        all.setFirstName("All");

        if (!ChatActivity.getGroupDetails(chatActivity).getMembers().contains(all)) {
            ChatActivity.getGroupDetails(chatActivity).getMembers().add(0, all);
        }

        // Iteration starts on a computation thread, but observeOn comes before filter, so
        // filtering, collecting and the observer all run on the main thread.
        Observable.fromIterable(ChatActivity.getGroupDetails(chatActivity).getMembers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .filter(new MentionFilter(this))
                .toList().subscribe(new MentionResultObserver(this));

    }

}
