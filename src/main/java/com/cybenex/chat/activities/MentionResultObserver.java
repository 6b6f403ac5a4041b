/*
 * Turns the filtered members into mention suggestions. It refills the activity's people list in
 * place, skipping the member whose id equals Analytics.getUserId, wraps the list with the query
 * token and pushes it to the editor under the people-database bucket. Errors are only logged.
 */
package com.cybenex.chat.activities;

import analytics.Analytics;

import com.cybenex.base.model.UserData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.util.Utilities;

import java.util.List;

import tk.SuggestionsResult;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class MentionResultObserver implements SingleObserver<List<UserData>> {
    private final MentionSearch mentionSearch;

    public MentionResultObserver(MentionSearch mentionSearch) {
        this.mentionSearch = mentionSearch;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(List<UserData> result) {

        // Cleared and refilled on each query, so the stored suggestions and people share one list.
        ChatActivity.getPeopleList(mentionSearch.chatActivity).clear();

        for (UserData tribeMember : result) {
            // The All entry, with id -1, passes unless the current user id is also -1.
            if (tribeMember.getUserId().intValue() != Analytics.getUserId(mentionSearch.chatActivity)) {
                Person person = new Person(tribeMember.getName(), null,
                        tribeMember.getUserId().intValue(), tribeMember.getUserName());
                ChatActivity.getPeopleList(mentionSearch.chatActivity).add(person);
            }

        }


        ChatActivity.setPeopleSuggestions(mentionSearch.chatActivity, new SuggestionsResult(mentionSearch.token, ChatActivity.getPeopleList(mentionSearch.chatActivity)));


        ChatActivity.getChatEditorView(mentionSearch.chatActivity).onReceiveSuggestionsResult(ChatActivity.getPeopleSuggestions(mentionSearch.chatActivity), "people-database");


    }

    @Override
    public void onError(Throwable e) {

        Utilities.Log(e);

    }
}
