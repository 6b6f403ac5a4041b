/*
 * A horizontal row of a label that takes the spare width and a CheckBox at its end. Callers set
 * the text and the checked state, and read or listen to the box through getCheckBox.
 */
package com.cybenex.content.adminOption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One switch of the admin post settings: a label and its check box.
 */
public class CustomViewForSettingsContentAdmin extends LinearLayout {
    private final TextView tvLabel;
    private final CheckBox checkBox;

    public CustomViewForSettingsContentAdmin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        tvLabel = new TextView(context);
        // Zero width with weight 1 lets the label fill whatever width the check box leaves.
        addView(tvLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkBox = new CheckBox(context);
        addView(checkBox);
    }

    public void setTitle(String title) {
        tvLabel.setText(title);
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    /**
     * setChecked also fires any OnCheckedChangeListener set through getCheckBox.
     */
    public void setCheckBoxSelected(boolean checked) {
        checkBox.setChecked(checked);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
