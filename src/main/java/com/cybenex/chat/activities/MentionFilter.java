/*
 * Keeps members whose name starts, ignoring case, with the token minus its first character; for
 * example, a token @jo keeps John and Joan, and a one-character token keeps everyone.
 */
package com.cybenex.chat.activities;

import com.cybenex.base.model.UserData;

import io.reactivex.functions.Predicate;

public class MentionFilter implements Predicate<UserData> {
    private final MentionSearch mentionSearch;

    public MentionFilter(MentionSearch mentionSearch) {
        this.mentionSearch = mentionSearch;
    }

    @Override
    public boolean test(UserData member) throws Exception {
        return member.getName().toLowerCase().startsWith(mentionSearch.token.getTokenString()
                .substring(1, mentionSearch.token.getTokenString().length()).toLowerCase());
    }
}
