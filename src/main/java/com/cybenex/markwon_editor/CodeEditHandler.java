/*
 * Highlights inline code while markdown is edited: Markwon's editor reports each CodeSpan it finds
 * with its start in the raw input, and handleMarkdownSpan finds the backtick-delimited run from
 * there and lays a CodeEditSpan over it. Registering CodeEditSpan in configurePersistedSpans is
 * what lets persistedSpans.get supply one.
 */
package com.cybenex.markwon_editor;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

import io.noties.markwon.core.spans.CodeSpan;
import io.noties.markwon.editor.AbstractEditHandler;
import io.noties.markwon.editor.MarkwonEditorUtils;
import io.noties.markwon.editor.PersistedSpans;

/**
 * Shows `code` in a monospace face on a grey ground while editing, the backticks included.
 */
public class CodeEditHandler extends AbstractEditHandler<CodeSpan> {

    @Override
    public void configurePersistedSpans(@NonNull PersistedSpans.Builder builder) {
        builder.persistSpan(CodeEditSpan.class, CodeEditSpan::new);
    }

    @Override
    public void handleMarkdownSpan(@NonNull PersistedSpans persistedSpans, @NonNull Editable editable, @NonNull String input,
                                   @NonNull CodeSpan span, int spanStart, int spanTextLength) {
        // findDelimited looks for the backtick pair from spanStart, and its match covers the
        // backticks too, so for `ab` starting at 4 the span runs from 4 to 8. A null match leaves
        // the run unstyled.
        MarkwonEditorUtils.Match match = MarkwonEditorUtils.findDelimited(input, spanStart, "`");
        if (match != null) {
            editable.setSpan(persistedSpans.get(CodeEditSpan.class), match.start(), match.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @NonNull
    @Override
    public Class<CodeSpan> markdownSpanType() {
        return CodeSpan.class;
    }

    public static class CodeEditSpan extends MetricAffectingSpan {
        @Override
        public void updateMeasureState(@NonNull TextPaint paint) {
            paint.setTypeface(Typeface.MONOSPACE);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(Typeface.MONOSPACE);
            // The background is set only at draw time because it does not change the text's
            // metrics.
            paint.bgColor = 0x22000000;
        }
    }
}
