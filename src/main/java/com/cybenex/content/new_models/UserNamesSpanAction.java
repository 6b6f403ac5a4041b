package com.cybenex.content.new_models;

import com.cybenex.util.AppUtils;

import java.util.ArrayList;

import common.TaskRunner;

public class UserNamesSpanAction implements TaskRunner.Task {

    private final UserNamesSpan span;

    public UserNamesSpanAction(UserNamesSpan span) {
        this.span = span;
    }

    @Override
    public void run() {
        // maxVisibleUsers of 4 means the recognized-users text was built. That path needs non-null
        // recognizedUsers and a non-null recognition template, or the call throws.
        Content content = span.content;
        if (content.maxVisibleUsers == 4) {
            AppUtils.openRecognizedUsers(span.activity, new ArrayList<>(content.getRecognizedUsers()), content.getTitle(), content.getRecognitionTemplet().getImageUrl());
        } else {
            AppUtils.openContentUsers(span.activity, content.getId(), content.getType());
        }
    }
}
