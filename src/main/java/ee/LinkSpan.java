/*
 * Sets the colour, underline, background and typeface of its text on each draw, from the pressed
 * flag. LinkMovement sets that flag while a finger is down. The public constructors each change
 * one option and use defaults for the rest.
 */
package ee;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable stretch of rich text drawn in its own colours. Subclasses say what a tap does.
 * While pressed the text takes the pressed colour over the highlight background. A span made
 * with hyperlinks off keeps the surrounding text's colour and draws no underline.
 */
public abstract class LinkSpan extends ClickableSpan {
    private final int textColor;
    private final int pressedColor;
    private final boolean underline;
    private final boolean hyperlink;
    private final int highlightColor;
    private final Typeface typeface;
    /**
     * Changing it does not redraw by itself; the caller has to invalidate the view.
     */
    private boolean pressed;

    public LinkSpan(int textColor, int pressedColor, boolean underline) {
        // The defaults are hyperlink on, a transparent highlight, and no typeface.
        this(textColor, pressedColor, underline, true, Color.TRANSPARENT, null);
    }

    public LinkSpan(int textColor, int pressedColor, boolean underline, boolean hyperlink) {
        this(textColor, pressedColor, underline, hyperlink, Color.TRANSPARENT, null);
    }

    public LinkSpan(int textColor, int pressedColor, boolean underline, int highlightColor) {
        this(textColor, pressedColor, underline, true, highlightColor, null);
    }

    public LinkSpan(int textColor, int pressedColor, boolean underline, Typeface typeface) {
        this(textColor, pressedColor, underline, true, Color.TRANSPARENT, typeface);
    }

    private LinkSpan(int textColor, int pressedColor, boolean underline, boolean hyperlink, int highlightColor, Typeface typeface) {
        this.textColor = textColor;
        this.pressedColor = pressedColor;
        this.underline = underline;
        this.hyperlink = hyperlink;
        this.highlightColor = highlightColor;
        this.typeface = typeface;
    }

    /**
     * Set by the movement method while a finger is down on the span.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (hyperlink) {
            // For example, a span built with textColor blue and pressedColor red draws blue, and
            // red while pressed.
            ds.setColor(pressed ? pressedColor : textColor);
            ds.setUnderlineText(underline);
        } else {
            // With hyperlinks off, the colour is left as it was and only the underline is removed.
            ds.setUnderlineText(false);
        }
        // The background is reset on every draw, so it clears on release. The default highlight is
        // transparent, so only the highlight constructor shows a pressed background.
        ds.bgColor = pressed ? highlightColor : Color.TRANSPARENT;
        // A null typeface keeps the paint's current one.
        if (typeface != null) {
            ds.setTypeface(typeface);
        }
    }
}
