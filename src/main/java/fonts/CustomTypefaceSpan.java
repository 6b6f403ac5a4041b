/*
 * Draws text in a typeface loaded from an app asset and keeps the bold or italic style the text
 * already had. The same logic runs for measuring and for drawing, so the text is measured in the
 * same face it is drawn in.
 */
package fonts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the text it spans in a typeface the app ships as an asset (such as
 * "fonts/roboto_light.ttf"), keeping the style the text already had.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public CustomTypefaceSpan(Context context, String assetPath) {
        // The font is loaded once, when the span is created.
        typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring with the same face keeps line widths equal to what is drawn.
        apply(paint);
    }

    private void apply(Paint paint) {
        Typeface old = paint.getTypeface();
        // For example, bold text stays bold in the new face. A paint with no typeface counts as
        // NORMAL.
        int style = old == null ? Typeface.NORMAL : old.getStyle();
        paint.setTypeface(Typeface.create(typeface, style));
    }
}
