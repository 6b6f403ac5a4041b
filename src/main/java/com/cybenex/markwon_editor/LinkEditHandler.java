/*
 * Turns links in edited markdown into clickable ranges: for each LinkSpan the editor reports,
 * handleMarkdownSpan writes the span's link onto the EditLinkSpan from persistedSpans and places
 * it from the first letter at or after spanStart. A click on that range calls the listener given
 * to the constructor, which the factory in configurePersistedSpans hands to each EditLinkSpan it
 * creates.
 */
package com.cybenex.markwon_editor;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.editor.AbstractEditHandler;
import io.noties.markwon.editor.PersistedSpans;

/**
 * Makes the links in the editor's markdown clickable: a click goes to the handler with the link.
 * The span starts at the link's first letter (a scheme or an address), so the brackets of
 * [words](url) stay plain.
 */
public class LinkEditHandler extends AbstractEditHandler<LinkSpan> {

    /**
     * Told of a click on a link.
     */
    public interface OnLinkClickListener {
        void onLinkClick(View widget, String link);
    }

    private final OnLinkClickListener onClick;

    public LinkEditHandler(OnLinkClickListener onClick) {
        this.onClick = onClick;
    }

    @Override
    public void configurePersistedSpans(@NonNull PersistedSpans.Builder builder) {
        builder.persistSpan(EditLinkSpan.class, () -> new EditLinkSpan(onClick));
    }

    @Override
    public void handleMarkdownSpan(@NonNull PersistedSpans persistedSpans, @NonNull Editable editable, @NonNull String input,
                                   @NonNull LinkSpan span, int spanStart, int spanTextLength) {
        EditLinkSpan editLinkSpan = persistedSpans.get(EditLinkSpan.class);
        // The link is set before the span is placed, so a click reports the destination of this
        // run.
        editLinkSpan.link = span.getLink();
        // Scans forward past non-letters such as the opening bracket: for [docs](x) starting at
        // 10, the first letter is at 11, so with a spanTextLength of 4 the span covers 11 to 15,
        // and Math.min cuts the end at the input's length. If no letter follows, no span is
        // placed.
        for (int i = spanStart; i < input.length(); i++) {
            if (Character.isLetter(input.charAt(i))) {
                editable.setSpan(editLinkSpan, i, Math.min(input.length(), i + spanTextLength), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return;
            }
        }
    }

    @NonNull
    @Override
    public Class<LinkSpan> markdownSpanType() {
        return LinkSpan.class;
    }

    static class EditLinkSpan extends ClickableSpan {
        private final OnLinkClickListener onClick;
        String link;

        EditLinkSpan(OnLinkClickListener onClick) {
            this.onClick = onClick;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // A span whose link was never set ignores clicks.
            if (link != null) {
                onClick.onLinkClick(widget, link);
            }
        }
    }
}
