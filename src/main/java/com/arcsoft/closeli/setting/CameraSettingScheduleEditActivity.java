/*
 * Edits one schedule held as a ValueInfo in the field value. An incoming ScheduleInfo extra is
 * converted to it; with no extra a default is built. The two text fields show start and end as
 * HH:MM. Save parses both fields, writes only iStart and iEnd back, and returns the converted
 * ScheduleInfo under the same extra key. Delete is shown only for an existing schedule and returns
 * an Intent with an action and no extras, so the caller tells the two outcomes apart by action.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;
import com.privarex.privarex.R;

import java.util.Locale;

/**
 * Adds or edits one time schedule: start and end as HH:MM. The schedule comes back in the
 * result under "ScheduleInfo"; delete answers with the remove action. Days, state and turn type
 * of an edited schedule are kept; a new one repeats every day.
 */
public class CameraSettingScheduleEditActivity extends BaseActivity {
    /**
     * Key used both to receive the schedule to edit and to return the saved one.
     */
    private static final String EXTRA_SCHEDULE = "com.privarex.privarex.ScheduleInfo";
    /**
     * Holds start and end as minutes of the day; save leaves every other field as it was loaded or
     * defaulted.
     */
    private ValueInfo value;
    private EditText startText;
    private EditText endText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_schedule_edit);
        ScheduleInfo info = getIntent().getParcelableExtra(EXTRA_SCHEDULE);
        if (info != null) {
            value = info.toValueInfo();
        } else {
            value = new ValueInfo();
            value.iStart = 0;
            // Default window is 00:00 to 08:00 (8 * 60 = 480 minutes); 0x7f sets the low seven day
            // bits.
            value.iEnd = 8 * 60;
            value.iDays = 0x7f;
            value.bEnable = true;
            value.sValue = "0";
        }
        startText = (EditText) findViewById(R.id.schedule_edit_start);
        endText = (EditText) findViewById(R.id.schedule_edit_end);
        startText.setText(format(value.iStart));
        endText.setText(format(value.iEnd));
        findViewById(R.id.schedule_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int start = parse(startText.getText().toString());
                int end = parse(endText.getText().toString());
                if (start < 0) {
                    startText.setError(getString(R.string.schedule_start));
                } else if (end < 0) {
                    endText.setError(getString(R.string.schedule_end));
                } else {
                    value.iStart = start;
                    value.iEnd = end;
                    Intent data = new Intent();
                    data.putExtra(EXTRA_SCHEDULE, ScheduleInfo.fromValueInfo(value, null));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        View delete = findViewById(R.id.schedule_edit_delete);
        // A new schedule has nothing to remove, so delete is hidden when no ScheduleInfo came in.
        delete.setVisibility(info == null ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the action string marks this result as a deletion; no schedule is attached.
                setResult(RESULT_OK, new Intent("com.privarex.privarex.ResultActionScheduleRemove"));
                finish();
            }
        });
    }

    /**
     * Splits minutes into hours and remainder, for example 485 gives "08:05"; Locale.US keeps
     * ASCII digits whatever the device locale.
     */
    private static String format(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Minutes of the day for "H:MM" or "HH:MM", or -1. */
    private static int parse(String text) {
        // After trimming, the text is split on colons. For example "7:30" gives 7 * 60 + 30 = 450,
        // and "7" alone gives 420 because a missing minute part counts as 0. "7:30:00" gives -1
        // because more than two parts are rejected.
        String[] parts = text.trim().split(":");
        try {
            int h = Integer.parseInt(parts[0]);
            int m = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return parts.length <= 2 && h >= 0 && h < 24 && m >= 0 && m < 60 ? h * 60 + m : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
