/*
 * Chains a listener behind Markwon's pre-rendering highlighter on one EditText: create builds the
 * highlighter for the given editor, executor and edit text, and returns a TextWatcher that
 * forwards each callback first to the highlighter and then to the listener. The returned watcher
 * belongs on the same EditText that was passed in.
 */
package com.cybenex.markwon_editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.concurrent.ExecutorService;

import io.noties.markwon.editor.MarkwonEditor;
import io.noties.markwon.editor.MarkwonEditorTextWatcher;

/**
 * Highlights the markdown of an EditText as the user types: each change is rendered on the
 * executor and its spans are put on the text when it has not changed since. The listener hears of
 * every change after the highlighting watcher.
 */
public final class MarkdownTextWatcher {

    /**
     * Told of the edit text's changes.
     */
    public interface Listener {
        void onTextChanged(CharSequence text, int start, int before, int count);

        void afterTextChanged(Editable editable);
    }

    /**
     * Only the static factory is meant to be used, so the class has no instances.
     */
    private MarkdownTextWatcher() {
    }

    public static TextWatcher create(MarkwonEditor editor, ExecutorService executor, EditText editText, Listener listener) {
        final MarkwonEditorTextWatcher highlighter = MarkwonEditorTextWatcher.withPreRender(editor, executor, editText);
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged goes only to the highlighter, because Listener declares no
                // such method.
                highlighter.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                highlighter.onTextChanged(s, start, before, count);
                // The listener runs after the highlighter within the same callback, so it sees the
                // text as the highlighter left it; the rendered spans arrive later from the
                // executor.
                listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                highlighter.afterTextChanged(s);
                listener.afterTextChanged(s);
            }
        };
    }
}
