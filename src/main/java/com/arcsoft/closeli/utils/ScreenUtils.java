package com.arcsoft.closeli.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.smb.BossGuideItem;
import com.privarex.privarex.R;

import java.io.File;
import java.text.DateFormat;
import java.util.List;
import java.util.Map;

/**
 * Screen, device and message helpers. Only one toast shows at a time: a new one replaces the
 * one on screen, and reset() takes it away.
 */
public class ScreenUtils {
    private static final String TAG = ScreenUtils.class.getSimpleName();

    /** Screens at least this wide on their shorter side (in dp) are tablets. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private static Toast toast;

    private static void show(Context context, CharSequence text, int duration) {
        reset();
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showErrorMessage(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /** Takes away the toast on screen, if any. */
    public static synchronized void reset() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getPixelFormat() {
        return PixelFormat.RGBA_8888;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isHandset(Context context) {
        return isPhone(context);
    }

    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    /** Phones show their screens in portrait; tablets in landscape. */
    public static boolean isPortraitDevice(Context context) {
        return isPhone(context);
    }

    public static boolean isPortraitScreen(Context context) {
        return isPortraitDevice(context);
    }

    public static boolean shouldUsePortrait(Context context) {
        return isPortraitDevice(context);
    }

    /** The current orientation of the screen. */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return !isPortrait(context);
    }

    /** Whether the user lets the screen turn with the device (the system's auto-rotate). */
    public static boolean isAutoRotationEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
    }

    public static boolean isRotationEnabled(Context context) {
        return isAutoRotationEnabled(context);
    }

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /** The user's date format. */
    public static DateFormat getDateFormat(Context context) {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    /** The user's time format, 12 or 24 hour. */
    public static DateFormat getTimeFormat(Context context) {
        return android.text.format.DateFormat.getTimeFormat(context);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The name of the app's paid cloud service. */
    public static String getServiceName(Context context) {
        return context.getString(R.string.setting_privarex_plan, getAppName(context));
    }

    /** The Wi-Fi MAC address of this device, "" when there is none. */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** Where the last snapshot of a camera is kept. */
    public static String getSnapshotPath(Context context, String srcId) {
        return new File(new File(context.getCacheDir(), "snapshot"), srcId + ".jpg").getAbsolutePath();
    }

    /** Where the picture of a store of the boss guide is kept. */
    /** Where the downloaded picture of a store in the boss guide is kept. */
    public static String getThumbnailPath(BossGuideItem item) {
        File folder = new File(IPCamApplication.getAppContext().getCacheDir(), "bossguide");
        return new File(folder, item.getId() + ".png").getAbsolutePath();
    }

    /** The class name of the activity on top of the app's task, "" when it can't be told. */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        ComponentName top = tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
        return top == null ? "" : top.getClassName();
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void dumpList(List<?> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            AppLog.d(TAG, "[" + i + "] " + list.get(i));
        }
    }

    public static void dumpMap(Map<?, ?> map) {
        if (map == null) return;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            AppLog.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }
}
