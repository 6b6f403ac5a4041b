/*
 * Runs a hashtag click. In hashtag mode it hands the mode, text and model to the span's activity,
 * which is cast to AutoLinkClickListener. Any failure, such as a ClassCastException from the cast,
 * is logged instead of thrown.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.util.Utilities;

import ee.AutoLinkClickListener;

import rd.ActionDispatcher;

public class HashtagTask implements ActionDispatcher.Action {
    public final HashtagSpan span;

    public HashtagTask(HashtagSpan span) {
        this.span = span;
    }

    @Override
    public void perform() {
        try {
            // In any other mode the task does nothing.
            if (span.mode == LinkMode.MODE_HASHTAG) {
                ((AutoLinkClickListener) span.activity).onAutoLinkClick(span.mode, span.text, span.model);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
