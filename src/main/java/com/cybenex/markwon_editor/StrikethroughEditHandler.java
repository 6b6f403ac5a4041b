/*
 * Shows markdown strikethrough in the editor: for each StrikethroughSpan the editor reports,
 * handleMarkdownSpan finds the tilde-delimited run from spanStart and places a persisted
 * StrikethroughSpan over it. Registering the class in configurePersistedSpans lets
 * persistedSpans.get supply it.
 */
package com.cybenex.markwon_editor;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import androidx.annotation.NonNull;

import io.noties.markwon.editor.AbstractEditHandler;
import io.noties.markwon.editor.MarkwonEditorUtils;
import io.noties.markwon.editor.PersistedSpans;

/**
 * Strikes through ~~text~~ while editing, the tildes included.
 */
public class StrikethroughEditHandler extends AbstractEditHandler<StrikethroughSpan> {

    @Override
    public void configurePersistedSpans(@NonNull PersistedSpans.Builder builder) {
        builder.persistSpan(StrikethroughSpan.class, StrikethroughSpan::new);
    }

    @Override
    public void handleMarkdownSpan(@NonNull PersistedSpans persistedSpans, @NonNull Editable editable, @NonNull String input,
                                   @NonNull StrikethroughSpan span, int spanStart, int spanTextLength) {
        // The match includes both pairs of tildes, so for ~~ab~~ at 0 the span runs from 0 to 6.
        // When findDelimited finds no run, the text stays plain.
        MarkwonEditorUtils.Match match = MarkwonEditorUtils.findDelimited(input, spanStart, "~~");
        if (match != null) {
            editable.setSpan(persistedSpans.get(StrikethroughSpan.class), match.start(), match.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @NonNull
    @Override
    public Class<StrikethroughSpan> markdownSpanType() {
        return StrikethroughSpan.class;
    }
}
