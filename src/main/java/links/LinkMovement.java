/*
 * Extends LinkMovementMethod to set the pressed state of a LinkSpan for the duration of a touch,
 * redrawing as it changes.
 */
package links;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import ee.LinkSpan;

/**
 * Lets the links of a text be tapped, drawing a link pressed while the finger is on it.
 */
public class LinkMovement extends LinkMovementMethod {
    /**
     * The span marked pressed on the last down event, or null.
     */
    private LinkSpan pressed;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Turns the touch point into a character offset in the text.
            int offset = widget.getOffsetForPosition(event.getX(), event.getY());
            LinkSpan[] spans = buffer.getSpans(offset, offset, LinkSpan.class);
            // When several spans cover that character, only the first is pressed.
            if (spans.length > 0) {
                pressed = spans[0];
                pressed.setPressed(true);
            }
        } else if (pressed != null && event.getAction() != MotionEvent.ACTION_MOVE) {
            pressed.setPressed(false);
            pressed = null;
        }
        // Redraws so updateDrawState picks up the new pressed state.
        widget.invalidate();
        // The parent method still performs the click on release.
        return super.onTouchEvent(widget, buffer, event);
    }
}
