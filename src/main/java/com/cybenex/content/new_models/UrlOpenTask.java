/*
 * Performs a UrlSpan's click when ActionDispatcher runs it. URL mode resolves the target from the
 * span's captured richText by index, falling back to the span's text, then opens it in an external
 * browser or in the app. Email and phone modes pass the span's text to AppUtils, and any other
 * mode does nothing.
 */
package com.cybenex.content.new_models;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;

import app.resources3.FeatureFlags;

import rd.ActionDispatcher;

public class UrlOpenTask implements ActionDispatcher.Action {
    private final UrlSpan span;
    private final View view;

    public UrlOpenTask(UrlSpan span, View view) {
        this.span = span;
        this.view = view;
    }

    @Override
    public void perform() {
        if (span.mode == LinkMode.MODE_URL) {
            String targetUrl = span.text;
            // The URL at span.index in the richText of the span's own text takes precedence over
            // the shown text. When there is no such entry, the shown text is used.
            if (span.richText != null && span.richText.getLinks() != null && span.richText.getLinks().size() > span.index) {
                targetUrl = span.richText.getLinks().get(span.index);
            }

            if (!TextUtils.isEmpty(targetUrl)) {
                // Utilities.checkForExternalBrowser picks the route; the external path uses the
                // clicked view's context, while the in-app path uses the span's activity.
                if (Utilities.checkForExternalBrowser(targetUrl)) {
                    FeatureFlags.openInExternalBrowser(view.getContext(), targetUrl);
                } else {
                    FeatureFlags.openUrl(span.activity, targetUrl, "", false, false);
                }
            }
        } else if (span.mode == LinkMode.MODE_EMAIL) {
            AppUtils.sendEmail(span.activity, span.text);
        } else if (span.mode == LinkMode.MODE_PHONE) {
            AppUtils.dialPhone(span.activity, span.text);
        }
    }
}
