/*
 * Turns configuration reply broadcasts into messages for the activity's messageHandler, so the UI
 * work happens there rather than in onReceive. Every branch reads the source id extra and compares
 * it with the activity's deviceSrc, ignoring case. The motion and rename branches also need the
 * ConfigResult extra to be true. A set-time-zone reply produces no message; instead it starts a
 * new time-zone fetch, whose GetDeviceTimeZone reply comes back through this same receiver.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class DeviceSettingActivityConfigResultReceiver extends BroadcastReceiver {
    final DeviceSettingActivity activity;

    DeviceSettingActivityConfigResultReceiver(DeviceSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean z = true;
        String action = intent.getAction();
        String stringExtra;
        boolean booleanExtra;
        // Motion reads map to 8 or 9. A reply with no source id, a reply for another device and a
        // reply with ConfigResult false all give 9.
        if (action.equalsIgnoreCase("com.privarex.privarex.GetMotionDetect")) {
            stringExtra = (String) intent.getCharSequenceExtra("com.privarex.privarex.src");
            booleanExtra = intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false);
            boolean booleanExtra2 = intent.getBooleanExtra("com.privarex.privarex.MotionDetectStatus", false);
            Message message = new Message();
            if (stringExtra == null || !stringExtra.equalsIgnoreCase(activity.deviceSrc) || !booleanExtra) {
                message.what = 9;
            } else {
                message.what = 8;
            }
            // The status goes into arg1 as 1 or 0 for both codes; the handler ignores it for 9.
            message.arg1 = booleanExtra2 ? 1 : 0;
            activity.messageHandler.sendMessage(message);
        } else if (action.equalsIgnoreCase("com.privarex.privarex.SetDeviceName")) {
            stringExtra = (String) intent.getCharSequenceExtra("com.privarex.privarex.src");
            booleanExtra = intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false);
            String stringExtra2 = (String) intent.getCharSequenceExtra("com.privarex.privarex.devicename");
            Message message2 = new Message();
            // Rename replies map to 4 or 5; the devicename extra is attached either way, though
            // only code 4 reads it.
            if (stringExtra == null || !stringExtra.equalsIgnoreCase(activity.deviceSrc) || !booleanExtra) {
                message2.what = 5;
            } else {
                message2.what = 4;
            }
            message2.obj = stringExtra2;
            activity.messageHandler.sendMessage(message2);
        } else if (action.equalsIgnoreCase("com.privarex.privarex.SetMotionDetect")) {
            stringExtra = (String) intent.getCharSequenceExtra("com.privarex.privarex.src");
            booleanExtra = intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false);
            boolean booleanExtra3 = intent.getBooleanExtra("com.privarex.privarex.MotionDetectStatus", false);
            Message message3 = new Message();
            if (stringExtra == null || !stringExtra.equalsIgnoreCase(activity.deviceSrc) || !booleanExtra) {
                message3.what = 7;
            } else {
                message3.what = 6;
            }
            // Trace: MotionDetectStatus true with ConfigResult false gives code 7 with arg1 1,
            // which the handler shows as the open-failed toast and an unchecked toggle.
            if (!booleanExtra3) {
                z = false;
            }
            message3.arg1 = z ? 1 : 0;
            activity.messageHandler.sendMessage(message3);
        } else if (action.equals("com.privarex.privarex.GetDeviceTimeZone")) {
            stringExtra = (String) intent.getCharSequenceExtra("com.privarex.privarex.src");
            String stringExtra3 = (String) intent.getCharSequenceExtra("com.privarex.privarex.timezone");
            // Replies for another device or without a zone are dropped with no message, so the
            // label keeps its previous text.
            if (stringExtra != null && stringExtra.equalsIgnoreCase(activity.deviceSrc) && stringExtra3 != null) {
                String[] timeZoneArgs = new String[]{stringExtra, stringExtra3};
                Message message4 = new Message();
                message4.obj = timeZoneArgs;
                message4.what = 10;
                activity.messageHandler.sendMessage(message4);
            }
        } else if (action.equals("com.privarex.privarex.SetDeviceTimeZone")) {
            String stringExtra4 = (String) intent.getCharSequenceExtra("com.privarex.privarex.src");
            if (stringExtra4 != null && stringExtra4.equalsIgnoreCase(activity.deviceSrc)) {
                // The fetch reuses the activity's IP address with the id from the broadcast, which
                // matched deviceSrc ignoring case.
                DeviceConfigClient deviceConfigClient = new DeviceConfigClient(activity);
                deviceConfigClient.fetchTimeZone(stringExtra4, activity.ipAddress, 9005);
            }
        }
    }
}
