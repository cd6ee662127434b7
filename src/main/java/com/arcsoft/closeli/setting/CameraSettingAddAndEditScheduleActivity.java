package com.arcsoft.closeli.setting;

/**
 * Adds or edits one auto on/off schedule; it answers as the time schedule editor does.
 */
public class CameraSettingAddAndEditScheduleActivity extends CameraSettingScheduleEditActivity {
}
