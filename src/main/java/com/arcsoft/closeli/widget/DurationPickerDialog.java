/*
 * Builds two 0-59 number pickers side by side with a colon between them as the dialog's view. The
 * positive button is routed to this dialog's onClick, which reads both pickers and passes the
 * values to the listener. The negative button has no handler of its own.
 */
package com.arcsoft.closeli.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Picks a length as minutes and seconds (0-59 each). The listener is told the chosen values when
 * the user confirms; cancelling tells it nothing.
 */
public class DurationPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnChangeListener {
        void onChange(DurationPickerDialog picker, int minutes, int seconds);
    }

    private final OnChangeListener listener;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;

    public DurationPickerDialog(Context context, OnChangeListener listener, int minutes, int seconds) {
        super(context);
        this.listener = listener;
        minutePicker = newPicker(context, minutes);
        secondPicker = newPicker(context, seconds);
        TextView colon = new TextView(context);
        colon.setText(":");
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(minutePicker);
        layout.addView(colon);
        layout.addView(secondPicker);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
    }

    private static NumberPicker newPicker(Context context, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(59);
        // Start values out of range are clamped, not rejected: 75 becomes 59 and -3 becomes 0.
        picker.setValue(Math.max(0, Math.min(59, value)));
        return picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null listener the confirm button only closes the dialog.
        if (which == BUTTON_POSITIVE && listener != null) {
            // Clearing focus first takes in a number still being typed into a picker's text field,
            // so getValue reads what the user sees.
            minutePicker.clearFocus();
            secondPicker.clearFocus();
            listener.onChange(this, minutePicker.getValue(), secondPicker.getValue());
        }
    }
}
