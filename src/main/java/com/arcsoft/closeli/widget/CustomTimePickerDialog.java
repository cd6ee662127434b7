package com.arcsoft.closeli.widget;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * A time picker dialog whose buttons the caller relabels; the time is reported only through the
 * positive button (onClick with BUTTON_POSITIVE).
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay,
            int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    public CustomTimePickerDialog(Context context, int theme, OnTimeSetListener listener,
            int hourOfDay, int minute, boolean is24HourView) {
        super(context, theme, listener, hourOfDay, minute, is24HourView);
    }
}
