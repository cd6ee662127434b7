package com.arcsoft.closeli.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers of the menu pages.
 */
public class Util {
    /** Opens this app's page in the app store, or in the browser when no store app is there. */
    public static void launchAppInPlayStore(Context context) {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
            context.startActivity(intent);
        }
    }
}
