/*
 * Gives each row except the last a band of extra space below it and paints that band.
 * getItemOffsets reserves the space and onDraw fills the same area, using the same rule for which
 * rows qualify.
 */
package divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a band of HEIGHT_DP below every row but the last, filled with the colour, so the rows
 * stand apart on the screen's background.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int HEIGHT_DP = 8;

    private final Paint paint = new Paint();
    private final int height;

    public ColorDividerDecoration(Context context, int color) {
        paint.setColor(color);
        // Converts dp to pixels, rounded. For example, 8 dp at density 2.75 gives 22 px.
        height = Math.round(HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item, and any view with NO_POSITION such as one being removed, gets no band.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                // The fill stays inside the list's horizontal padding and covers exactly the
                // height reserved below the child.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + height, paint);
            }
        }
    }
}
