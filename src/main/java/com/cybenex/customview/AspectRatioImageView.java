/*
 * Measures normally, then replaces the height with one that keeps the drawable's proportions at
 * the measured width. It keeps the normal measurement when there is no drawable, when the drawable
 * reports no intrinsic size, or when the parent fixes the height exactly.
 */
package com.cybenex.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view as high as its width and its picture's proportions ask, once a picture is set
 * and its width is not fixed by the layout alone.
 */
public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // A drawable with no intrinsic size reports -1, which would give a negative height or a
        // division by zero, so it falls back to the normal measurement.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int width = getMeasuredWidth();
        // A width of 300 with a 400x200 drawable gives 300 * 200 / 400 = 150. Integer division
        // rounds down.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
