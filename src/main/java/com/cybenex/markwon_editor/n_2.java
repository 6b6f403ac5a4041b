package com.cybenex.markwon_editor;

import io.noties.markwon.editor.EditHandler;
import io.noties.markwon.editor.MarkwonEditor;

/**
 * The chat editor's markdown highlighting: a Markwon editor with the edit handlers given.
 */
public final class n_2 {
    final MarkwonEditor editor;

    private n_2(MarkwonEditor editor) {
        this.editor = editor;
    }

    public static a_2 a(k_2 markwon) {
        return new a_2(MarkwonEditor.builder(markwon.markwon));
    }

    public static final class a_2 {
        private final MarkwonEditor.Builder builder;

        a_2(MarkwonEditor.Builder builder) {
            this.builder = builder;
        }

        /**
         * Uses the edit handler.
         */
        public <T> a_2 c(EditHandler<T> handler) {
            builder.useEditHandler(handler);
            return this;
        }

        public n_2 a() {
            return new n_2(builder.build());
        }
    }
}
