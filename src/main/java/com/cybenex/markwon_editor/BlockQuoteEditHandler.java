/*
 * Keeps quote spans on text in the Markwon editor. init captures the theme, and
 * configurePersistedSpans registers a factory that builds quote spans with that theme. Each quote
 * found in the markdown then gets one of those spans over its text range.
 */
package com.cybenex.markwon_editor;

import android.text.Editable;
import android.text.Spanned;

import androidx.annotation.NonNull;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.BlockQuoteSpan;
import io.noties.markwon.editor.AbstractEditHandler;
import io.noties.markwon.editor.PersistedSpans;

/**
 * Draws the quote bar beside a "> quote" while editing.
 */
public class BlockQuoteEditHandler extends AbstractEditHandler<BlockQuoteSpan> {
    private MarkwonTheme theme;

    @Override
    public void init(@NonNull Markwon markwon) {
        theme = markwon.configuration().theme();
    }

    @Override
    public void configurePersistedSpans(@NonNull PersistedSpans.Builder builder) {
        // The factory reads theme when it is called, so init must run first.
        builder.persistSpan(BlockQuoteSpan.class, () -> new BlockQuoteSpan(theme));
    }

    @Override
    public void handleMarkdownSpan(@NonNull PersistedSpans persistedSpans, @NonNull Editable editable, @NonNull String input,
                                   @NonNull BlockQuoteSpan span, int spanStart, int spanTextLength) {
        // The end is clamped to the input's length, so a start of 10 and a length of 20 in a
        // 25-character input give the range 10..25.
        editable.setSpan(persistedSpans.get(BlockQuoteSpan.class), spanStart, Math.min(input.length(), spanStart + spanTextLength),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @NonNull
    @Override
    public Class<BlockQuoteSpan> markdownSpanType() {
        return BlockQuoteSpan.class;
    }
}
