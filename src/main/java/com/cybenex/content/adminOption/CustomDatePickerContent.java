/*
 * A vertical pair of a label and a date field; a tap on the field opens a DatePickerDialog set on
 * today, and its listener writes both dateValue and the shown text. allowFutureDate is read at
 * each tap, so a change affects the next dialog opened.
 */
package com.cybenex.content.adminOption;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenex.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A labelled date field: a tap opens a date picker, and the picked day is shown and kept as
 * yyyy-MM-dd. Days after today can be picked only when allowFutureDate is TRUE.
 */
public class CustomDatePickerContent extends LinearLayout {
    /**
     * Boxed; null counts as false because the check is Boolean.TRUE.equals.
     */
    public Boolean allowFutureDate = Boolean.FALSE;
    private final TextView tvLabel;
    private final TextView dateView;
    /**
     * Starts as "" rather than null, so callers can test emptiness without a null check.
     */
    private String dateValue = "";

    public CustomDatePickerContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvLabel = new TextView(context);
        addView(tvLabel);
        dateView = new TextView(context);
        dateView.setBackgroundResource(R.drawable.bg_gray_border);
        dateView.setHint("yyyy-MM-dd");
        dateView.setOnClickListener(v -> pickDate());
        addView(dateView);
    }

    private void pickDate() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            // DatePicker months run from 0, hence the +1: month index 0 and day 3 give "01" and
            // "03"; Locale.US keeps the digits ASCII.
            dateValue = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            dateView.setText(dateValue);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        if (!Boolean.TRUE.equals(allowFutureDate)) {
            // The limit is the current moment, so today is the latest day that can be picked.
            dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        }
        dialog.show();
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    /**
     * The picked day, or "" while none is picked.
     */
    public String getDateValue() {
        return dateValue;
    }
}
