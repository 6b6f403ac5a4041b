/*
 * A vertical pair of text views built in code: the upper one holds the text with tappable links,
 * and the lower one is the translate control, hidden until setTranslateVisibility shows it.
 * showTranslated and showOriginal change only the control's label; the caller sets the text itself
 * to match. reset clears the text and puts the label back to offering the translation, so a reused
 * view starts over.
 */
package com.cybenex.socialfeed.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import listeners.TranslationListener;

import app.resources3.StringIds;

/**
 * A text (a post's, a comment's or a reply's) with the control that switches it between the
 * original and its translation. A tap on the text and a tap on the control go to separate
 * listeners, each told this view's id and whether it holds a reply.
 */
public class TranslatedReadMoreTextView extends LinearLayout {

    /**
     * Told of a tap on the text itself (outside its links).
     */
    public interface OnTextClick {
        void onTextClick(int viewId, boolean isReply);
    }

    private final TextView text;
    private final TextView translate;

    public TranslatedReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        text = new TextView(context);
        // Makes link spans in the text respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        translate = new TextView(context);
        // Hidden from the start; only setTranslateVisibility shows it.
        translate.setVisibility(GONE);
        addView(text);
        addView(translate);
        // The label starts on the choice that offers the translation.
        showOriginal();
    }

    public void setOnTextClick(OnTextClick listener, int id, boolean isReply) {
        text.setOnClickListener(v -> {
            // The listener is told only when the text holds no selection (both ends -1); a
            // selection present at the time of the tap stops the report.
            if (text.getSelectionStart() == -1 && text.getSelectionEnd() == -1) {
                listener.onTextClick(id, isReply);
            }
        });
    }

    public void setOnViewClick(TranslationListener listener, int id, boolean isReply) {
        // The control reports to TranslationListener.onTextClicked with the same id and reply
        // flag; which version to show is left to that listener.
        translate.setOnClickListener(v -> listener.onTextClicked(id, isReply));
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setTranslateVisibility(int visibility) {
        translate.setVisibility(visibility);
    }

    /**
     * The text shown is the translation, so the control offers the original.
     */
    public void showTranslated() {
        translate.setText(StringIds.see_original);
    }

    public void showOriginal() {
        translate.setText(StringIds.see_translation);
    }

    public void reset() {
        text.setText("");
        showOriginal();
    }
}
