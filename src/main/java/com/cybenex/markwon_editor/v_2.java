package com.cybenex.markwon_editor;

import io.noties.markwon.core.MarkwonTheme;

/**
 * The editor's markdown theme.
 */
public final class v_2 {

    private v_2() {
    }

    /**
     * Sets up the theme Markwon renders with.
     */
    public static final class a_2 {
        private final MarkwonTheme.Builder builder;

        a_2(MarkwonTheme.Builder builder) {
            this.builder = builder;
        }

        /**
         * The height of the line under headings, 0 for none.
         */
        public a_2 C(int height) {
            builder.headingBreakHeight(height);
            return this;
        }
    }
}
