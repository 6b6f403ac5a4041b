package com.cybenex.markwon_editor;

import android.content.Context;
import android.view.View;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonPlugin;

/**
 * The editor's Markwon: built from plugins (a, b, a), it parses and renders the markdown the
 * chat's editor shows, and resolves the links it holds.
 */
public final class k_2 {
    final Markwon markwon;

    private k_2(Markwon markwon) {
        this.markwon = markwon;
    }

    /**
     * A builder with Markwon's core plugin.
     */
    public static a_2 a(Context context) {
        return new a_2(Markwon.builder(context));
    }

    /**
     * The configuration the editor's spans were made with.
     */
    public b_2 b() {
        return new b_2();
    }

    public static final class a_2 {
        private final Markwon.Builder builder;

        a_2(Markwon.Builder builder) {
            this.builder = builder;
        }

        /**
         * Uses the plugin.
         */
        public a_2 b(MarkwonPlugin plugin) {
            builder.usePlugin(plugin);
            return this;
        }

        /**
         * Builds it.
         */
        public k_2 a() {
            return new k_2(builder.build());
        }
    }

    public final class b_2 {
        /**
         * The link resolver: opens a link the way a rendered text's link opens.
         */
        public c_2 b() {
            return new c_2();
        }
    }

    public final class c_2 {
        public void a(View widget, String link) {
            markwon.configuration().linkResolver().resolve(widget, link);
        }
    }
}
