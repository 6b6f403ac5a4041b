/*
 * Decides what a tap on a users-line span opens. A span built with a limit of 4 opens a copy of
 * the recognized users, with the item title and the template image. Any other limit opens the
 * content users for the item's id and type.
 */
package com.cybenex.content.new_models;

import com.cybenex.util.AppUtils;

import java.util.ArrayList;

import rd.ActionDispatcher;

public class UserNamesSpanAction implements ActionDispatcher.Action {

    private final UserNamesSpan span;

    public UserNamesSpanAction(UserNamesSpan span) {
        this.span = span;
    }

    @Override
    public void perform() {
        Content content = span.content;
        if (span.maxVisibleUsers == 4) {
            // Needs non-null recognized users and a non-null recognition template, since both are
            // dereferenced here.
            AppUtils.openRecognizedUsers(span.activity, new ArrayList<>(content.getRecognizedUsers()), content.getTitle(), content.getRecognition().getImageUrl());
        } else {
            AppUtils.openContentUsers(span.activity, content.getId(), content.getType());
        }
    }
}
