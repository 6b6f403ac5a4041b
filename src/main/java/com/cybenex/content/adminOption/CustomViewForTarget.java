/*
 * A title above a horizontal box holding an empty field, a UserSegmentChipView and an add icon.
 * Callers hook taps through getFieldView and getAddIcon, fill the chips through getChipsView, and
 * switch between the empty field and the chips with setFieldVisible. The field and the chips each
 * get zero width and weight 1, so whichever is visible takes the width the icon leaves.
 */
package com.cybenex.content.adminOption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenex.R;

/**
 * One targeting field of the admin post settings: its title, then a box that shows the chosen
 * targets as chips (or, while none is chosen, a field to tap) and an add icon.
 */
public class CustomViewForTarget extends LinearLayout {
    private final TextView title;
    private final TextView fieldView;
    private final UserSegmentChipView chipsView;
    private final ImageView addIcon;

    public CustomViewForTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        addView(title);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        fieldView = new TextView(context);
        fieldView.setBackgroundResource(R.drawable.bg_gray_border);
        box.addView(fieldView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        chipsView = new UserSegmentChipView(context);
        // Hidden at first, matching the empty state where the field shows.
        chipsView.setVisibility(GONE);
        box.addView(chipsView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addIcon = new ImageView(context);
        addIcon.setImageResource(android.R.drawable.ic_input_add);
        box.addView(addIcon);
        addView(box);
    }

    /**
     * The title above the box, also the hint of the empty field.
     */
    public void setTitle(String text) {
        title.setText(text);
        fieldView.setHint(text);
    }

    public View getFieldView() {
        return fieldView;
    }

    public View getAddIcon() {
        return addIcon;
    }

    public UserSegmentChipView getChipsView() {
        return chipsView;
    }

    /**
     * Shows the empty field (true) or hides it for the chips (false).
     */
    public void setFieldVisible(boolean visible) {
        // Only the field changes here; showing or hiding the chips is left to the caller through
        // getChipsView.
        fieldView.setVisibility(visible ? VISIBLE : GONE);
    }
}
