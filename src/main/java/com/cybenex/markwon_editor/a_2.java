package com.cybenex.markwon_editor;

import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.core.MarkwonTheme;

import org.commonmark.parser.Parser;

/**
 * A Markwon plugin that needs to change only the parser (d) or the theme (k).
 */
public abstract class a_2 extends AbstractMarkwonPlugin {

    public void d(Parser.Builder builder) {
    }

    public void k(v_2.a_2 builder) {
    }

    @Override
    public void configureParser(@NonNull Parser.Builder builder) {
        d(builder);
    }

    @Override
    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
        k(new v_2.a_2(builder));
    }
}
