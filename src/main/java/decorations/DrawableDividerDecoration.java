/*
 * A divider that shows the drawable passed to setDrawable between list rows.
 */
package decorations;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Draws the drawable given by setDrawable between the rows of a list of the given orientation.
 */
public class DrawableDividerDecoration extends DividerItemDecoration {

    /**
     * Orientation takes the DividerItemDecoration constants.
     */
    public DrawableDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
