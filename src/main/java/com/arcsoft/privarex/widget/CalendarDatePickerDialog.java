package com.arcsoft.privarex.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * Picks a date of the calendar. The listener is told once the dialog goes away: sure is true
 * only when the user confirmed, with the date then picked (month 0-11).
 */
public class CalendarDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {

    public interface OnDateSetListener {
        /** Called before the dialog shows, with the picker's mode. */
        void prepare(int mode);

        void onDismiss(boolean sure, int year, int month, int date);
    }

    /** The picker shows years, months and days. */
    private static final int MODE_DATE = 0;

    private final OnDateSetListener listener;
    private final DatePicker datePicker;
    private boolean sure;

    public CalendarDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int date) {
        super(context);
        this.listener = listener;
        datePicker = new DatePicker(context);
        datePicker.init(year, month, date, null);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setOnDismissListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sure = false;
        listener.prepare(MODE_DATE);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            datePicker.clearFocus();
            sure = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onDismiss(sure, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }
}
