/*
 * Turns a device's zone id into a readable name for the time-zone label. doInBackground calls
 * TimeZoneUtils with element 1 of the source-id/zone-id pair built by the receiver. onPostExecute
 * then writes the result into the label through the handler's activity.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.privarex.R;

class DeviceSettingActivityTimeZoneNameTask extends BackgroundTask {
    final DeviceSettingActivityConfigReplyHandler outer;
    final String[] timezoneArgs;

    DeviceSettingActivityTimeZoneNameTask(DeviceSettingActivityConfigReplyHandler outer, String[] timezoneArgs) {
        super();
        this.outer = outer;
        this.timezoneArgs = timezoneArgs;
    }

    @Override
    protected Object doInBackground(Object[] voidArr) {
        return loadTimeZoneName((Void[]) voidArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showTimeZoneName((String) obj);
    }

    protected String loadTimeZoneName(Void... voidArr) {
        return TimeZoneUtils.getDisplayName(this.outer.activity, this.timezoneArgs[1]);
    }

    /**
     * If no display name comes back (null or empty), the label falls back to the raw zone id.
     */
    protected void showTimeZoneName(String str) {
        ((TextView) this.outer.activity.findViewById(R.id.device_setting_tv_tz_details)).setText(TextUtils.isEmpty(str) ? this.timezoneArgs[1] : str);
    }
}
