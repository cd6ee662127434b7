/*
 * Opens a time picker for the event's start hour and minute and writes the chosen time back into
 * EventSaveEditActivity's eventInfo and start text. The picker is seeded from the current start
 * time. Older platforms get the default dialog theme and newer ones the light Holo theme, with the
 * same callback in both. The dialog is stored on the activity so that the Done and Cancel buttons,
 * which replace the dialog's own, can forward their clicks to it.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.widget.CustomTimePickerDialog;
import com.privarex.privarex.R;

import java.util.Calendar;
import java.util.Date;

class StartTimeClickListener implements View.OnClickListener {
	
	final EventSaveEditActivity activity;
	
	StartTimeClickListener(final EventSaveEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
        // A fresh Calendar for each click, captured by the callback; it holds the event's date so
        // that only the hour and minute change.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(activity.eventInfo.getStartTime()));
        if (ScreenUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
            activity.timePickerDialog = new CustomTimePickerDialog(
            		activity,
                    new CustomTimePickerDialog.OnTimeSetListener() {

                		@Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // This set call leaves seconds and milliseconds as they were, so a
                            // start of 14:05:42 changed to 09:30 becomes 09:30:42 on the same day.
                            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
                            activity.eventInfo.setStartTime(calendar.getTimeInMillis());
                            activity.startTextView.setText(TimeFormatUtils.formatStartTime(activity, activity.eventInfo.getStartTime()));
                        }

                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(activity)
            );
        } else {
            activity.timePickerDialog = new CustomTimePickerDialog(
                    activity, AlertDialog.THEME_HOLO_LIGHT,
                    new CustomTimePickerDialog.OnTimeSetListener() {

                		@Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
                            activity.eventInfo.setStartTime(calendar.getTimeInMillis());
                            activity.startTextView.setText(TimeFormatUtils.formatStartTime(activity, activity.eventInfo.getStartTime()));
                        }

                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(activity)
            );
        }
        // Done forwards the positive code to the picker's own onClick, so the dialog's built-in
        // positive handling runs.
        activity.timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.done), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.timePickerDialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }

        });
        // Cancel forwards the negative code the same way.
        activity.timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.timePickerDialog.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }

        });
        activity.timePickerDialog.setTitle(R.string.setting_schedule_turn_off_at);
        activity.timePickerDialog.show();
    }
	
}
