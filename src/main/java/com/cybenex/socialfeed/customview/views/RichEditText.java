/*
 * Wraps an AppCompatEditText so that keyboard-inserted content and mention spans reach callers.
 * insertMention swaps the typed query for a name, marks the name with a MentionSpan and records
 * the person in mentionedUsers. getRawText later walks those spans and turns each one whose text
 * is unchanged into @[id]. onCreateInputConnection offers the keyboard the types from
 * getContentMimeTypes, which fromThumbnail empties. The wrapper it returns forwards matching
 * content to the listener, which also hears focus changes.
 */
package com.cybenex.socialfeed.customview.views;

import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text input of the chat and the composers: it takes images the keyboard offers (of the MIME
 * types set) and mentions. A mention shows the person's name and stands for @[id] in the raw
 * text; editing inside a mention's name drops the mention.
 */
public class RichEditText extends AppCompatEditText {

    /**
     * Told of content the keyboard inserted and of focus changes.
     */
    public interface RichEditTextListener {
        void onRichContent(Uri content, ClipDescription description);

        void onEditorFocusChanged(boolean isFocused);
    }

    /**
     * Marks the text of one mention.
     */
    public static final class MentionSpan {
        /**
         * The person the span's text stands for; getRawText writes their id in place of the text.
         */
        final Mentionable mentionable;
        /**
         * The name as it was inserted; getRawText compares the text now under the span with this
         * to tell whether the mention is intact.
         */
        final String text;

        MentionSpan(Mentionable mentionable, String text) {
            this.mentionable = mentionable;
            this.text = text;
        }
    }

    /**
     * When true the input was filled from a thumbnail and offers no keyboard content.
     */
    public boolean fromThumbnail;
    /**
     * Starts empty, so until setContentMimeTypes is called onCreateInputConnection returns the
     * plain connection and no keyboard content is offered.
     */
    private String[] contentMimeTypes = new String[0];
    private RichEditTextListener richContentListener;
    /**
     * Appended to by insertMention and not pruned in this class, so a person mentioned twice
     * appears twice.
     */
    private final List<Mentionable> mentionedUsers = new ArrayList<>();

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentMimeTypes(String[] mimeTypes) {
        // Kept as the given array; onCreateInputConnection reads it when the keyboard connects,
        // and the commit handler reads it again on each insert.
        this.contentMimeTypes = mimeTypes;
    }

    public String[] getContentMimeTypes() {
        // A fresh empty array while fromThumbnail is set, which makes onCreateInputConnection skip
        // the content wrapper entirely.
        return fromThumbnail ? new String[0] : contentMimeTypes;
    }

    public void setOnRichContentListener(RichEditTextListener listener) {
        this.richContentListener = listener;
    }

    public RichEditTextListener getRichContentListener() {
        return richContentListener;
    }

    /**
     * The people mentioned since the list was last cleared.
     */
    public List<Mentionable> getMentionedUsers() {
        // The live list is returned, so a caller that clears it also resets what later
        // insertMention calls add to.
        return mentionedUsers;
    }

    /**
     * Replaces the token being typed with the person's name and marks it as a mention.
     */
    public void insertMention(QueryToken token, Mentionable mentionable) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        // Clamps the end to the text length when the token runs past it; a token at 10 of length 6
        // in 14 characters gives end 14 rather than 16.
        int end = Math.min(text.length(), token.getStart() + token.getTokenString().length());
        String name = mentionable.getMentionText();
        // The trailing space lets typing continue outside the mention, because the span below
        // covers only the name.
        text.replace(token.getStart(), end, name + " ");
        // EXCLUSIVE_EXCLUSIVE keeps text typed just before or after the name out of the span; "Ann
        // Lee" inserted at 3 gives a span from 3 to 10.
        text.setSpan(new MentionSpan(mentionable, name), token.getStart(), token.getStart() + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mentionedUsers.add(mentionable);
        // Puts the cursor after the added space: start 3 plus name length 7 plus 1 gives 11.
        setSelection(token.getStart() + name.length() + 1);
    }

    /**
     * The text with each intact mention written as @[id].
     */
    public String getRawText() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        // Replacements go into a plain copy, so the offsets read from the Editable stay valid
        // throughout the loop.
        StringBuilder raw = new StringBuilder(text.toString());
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        // Sorted by start, last first, so replacing a later mention never shifts the offsets of
        // earlier ones still waiting; with spans at 0 and 20, the one at 20 is replaced first.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(b) - text.getSpanStart(a));
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // A span whose covered text no longer equals the inserted name is left as plain text
            // instead of becoming @[id].
            if (text.subSequence(start, end).toString().equals(span.text)) {
                raw.replace(start, end, "@[" + span.mentionable.getMentionId(Mentionable.DisplayMode.FULL) + "]");
            }
        }
        return raw.toString();
    }

    /**
     * Tells the keyboard which content it may insert (getContentMimeTypes) and hands content of
     * those types to the listener, with read access to it when the keyboard grants it.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // With no connection or no offered types, the keyboard gets the base class's connection
        // unchanged.
        if (connection == null || getContentMimeTypes().length == 0) {
            return connection;
        }
        EditorInfoCompat.setContentMimeTypes(editorInfo, getContentMimeTypes());
        return InputConnectionCompat.createWrapper(connection, editorInfo, (content, flags, options) -> {
            boolean accepted = false;
            // Content is accepted when its description matches any offered type.
            for (String type : getContentMimeTypes()) {
                accepted |= content.getDescription().hasMimeType(type);
            }
            // Returning false tells the keyboard the content was not taken, so nothing is consumed
            // without a listener.
            if (!accepted || richContentListener == null) {
                return false;
            }
            // Read access is requested only when the keyboard sets the grant flag; if the request
            // throws, the content is refused instead of being passed on without access.
            if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    content.requestPermission();
                } catch (Exception e) {
                    return false;
                }
            }
            richContentListener.onRichContent(content.getContentUri(), content.getDescription());
            return true;
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (richContentListener != null) {
            // Reports both gaining and losing focus, after the base class has handled the change.
            richContentListener.onEditorFocusChanged(focused);
        }
    }
}
