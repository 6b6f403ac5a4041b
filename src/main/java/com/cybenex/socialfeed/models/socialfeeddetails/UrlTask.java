package com.cybenex.socialfeed.models.socialfeeddetails;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;

import rd.ActionDispatcher;
import app.resources3.FeatureFlags;

public class UrlTask implements ActionDispatcher.Action {
    public final UrlSpan span;
    public final View view;

    public UrlTask(UrlSpan span, View view) {
        this.span = span;
        this.view = view;
    }

    @Override
    public void perform() {
        // Prefers richText.getLinks().get(index) over the shown text, and falls back to the text
        // when the index is out of range. richText is the span's own text's, so the original's
        // links still open after a translation was shown.
        if (span.mode == LinkMode.MODE_URL) {
            String url = span.text;
            if (span.richText != null
                    && span.richText.getLinks() != null) {
                final int listSize = span.richText.getLinks().size();
                if (listSize > span.index) {
                    url = span.richText.getLinks().get(span.index);
                }
            }
            if (!TextUtils.isEmpty(url)) {
                // External links open with the view's context. All others open in the in-app
                // browser with the span's activity.
                if (Utilities.checkForExternalBrowser(url)) {
                    FeatureFlags.openInExternalBrowser(view.getContext(), url);
                } else {
                    FeatureFlags.openUrl(
                            span.activity,
                            url, "",
                            false, false
                    );
                }
            }
        } else if (span.mode == LinkMode.MODE_EMAIL) {
            AppUtils.sendEmail(span.activity, span.text);
        } else if (span.mode == LinkMode.MODE_PHONE) {
            AppUtils.dialPhone(span.activity, span.text);
        }
    }
}
