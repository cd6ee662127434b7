package com.arcsoft.closeli.client;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * This phone as other devices know it.
 */
public class ClientInfo {
    /** The name the user gave the phone, else its device name. */
    public static String getName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        return TextUtils.isEmpty(name) ? Build.DEVICE : name;
    }
}
