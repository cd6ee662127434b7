/*
 * Runs LeCam cloud checks on BackgroundTask threads, counts them in checks while they run, and
 * hands each result to its listener on the main thread. checkClientUpdate stores the app version
 * in clientNewVersionInfo, and checkClients reads it from there. checkClientVersion saves the
 * newest release in "GeneralInfo", and open puts a release into clientNewVersionInfo before
 * starting UpdateActivity. For camera firmware, requestUpdate registers a listener per camera and
 * adds reports to P2pManager; reports passes progress to that listener, and recordUpdate removes
 * the camera and recomputes updating.
 */
package com.arcsoft.closeli.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.callbacks.ClientCheckListener;
import com.arcsoft.closeli.callbacks.CompatibilityListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.fragment.SimpleClientVersion;
import com.arcsoft.closeli.fragment.UpdateActivity;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.utils.UpdateListener;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.CheckCameraRet;
import com.arcsoft.esd.CheckClientRet;
import com.arcsoft.esd.CheckCompatibilityRet;
import com.arcsoft.esd.LeCam;
import com.privarex.privarex.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the cloud for newer app and camera firmware releases, and opens the app update screen.
 * The checks run off the main thread; their listeners are told on it.
 */
public class AppUpdater {
    private static final String TAG = "AppUpdater";
    /** Set while a camera firmware update that was requested has not been recorded as done. */
    public static boolean updating;
    /**
     * The number of checks started and not yet answered: each check adds one before its task
     * starts and takes one away in onPostExecute.
     */
    private static int checks;
    private static boolean dialogShowing;
    /**
     * The listeners of followed firmware updates, keyed by camera id; every access here holds the
     * map's own lock.
     */
    private static final Map<String, UpdateListener> requests = new HashMap<String, UpdateListener>();

    public static boolean isChecking() {
        return checks > 0;
    }

    public static boolean isUpdating() {
        return updating;
    }

    public static boolean isBusy() {
        // True while any check is running or any requested firmware update has not yet been
        // recorded.
        return isChecking() || updating;
    }

    /** Camera notifications wait while a firmware update runs. */
    public static boolean isNotificationsPaused() {
        return updating;
    }

    public static void setDialogShowing(boolean showing) {
        // Only stored here; nothing in this class reads it except isDialogShowing.
        dialogShowing = showing;
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    public static String getUpdateTip(Context context) {
        return context.getString(R.string.update_camera_tip);
    }

    /**
     * Checks which firmware each camera runs against the latest release of its model. With
     * forceUpdate, each camera below its model's release is asked to update to it (4097).
     */
    public static void checkCameraUpdates(final List<String> ids, final CameraCheckListener listener,
            final boolean showDialog, final boolean forceUpdate) {
        checks++;
        new BackgroundTask<Void, Void, CheckCameraRet[]>() {
            @Override
            protected CheckCameraRet[] doInBackground(Void... params) {
                // Blocks on the cloud call off the main thread; result[i] is taken as the answer
                // for ids.get(i).
                return LeCam.CheckCamera(ids.toArray(new String[ids.size()]));
            }

            @Override
            protected void onPostExecute(CheckCameraRet[] result) {
                checks--;
                AppLog.info(TAG, "camera check of " + ids.size() + " ids done");
                // The loop runs only with forceUpdate and a non-null result; without them the
                // listener still gets the result, which may be null.
                for (int i = 0; forceUpdate && result != null && i < result.length; i++) {
                    // A camera is asked to update only when its check did not fail and it is not
                    // on the newest release. The request carries the version the check returned,
                    // and no answer is waited for.
                    if (result[i].iFailFlag == 0 && result[i].iNewest == 0) {
                        XmppSender.send(ids.get(i), new XmppRequest(4097, -1, result[i].sVersion), (XmppCallback) null);
                    }
                }
                listener.onCameraCheckResult(ids, result, showDialog, forceUpdate);
            }
        }.execute();
    }

    /** The firmware check of one camera, without a dialog. */
    public static void checkCameraStatus(String srcId, CameraCheckListener listener) {
        checkCameraUpdates(Collections.singletonList(srcId), listener, false, false);
    }

    /** Checks whether this app version still works with the given cameras. */
    public static void checkClientUpdate(final String clientVersion, final String[] ids, final CompatibilityListener listener) {
        // Stored before the task starts, so a later checkClients call uses this version even while
        // this check is still running.
        clientNewVersionInfo.currentVersion = clientVersion;
        checks++;
        new BackgroundTask<Void, Void, CheckCompatibilityRet>() {
            @Override
            protected CheckCompatibilityRet doInBackground(Void... params) {
                return LeCam.CheckCompatibility(clientVersion, ids);
            }

            @Override
            protected void onPostExecute(CheckCompatibilityRet result) {
                checks--;
                listener.onCompatibilityChecked(result);
            }
        }.execute();
    }

    /** The newer app release offered for each camera id, for the version of the last compatibility check. */
    public static void checkClients(final String[] ids, String groupId, final ClientCheckListener listener) {
        // Read when the call is made, not when the task runs, so a later checkClientUpdate does
        // not change a check already started.
        final String version = clientNewVersionInfo.currentVersion;
        checks++;
        new BackgroundTask<Void, Void, CheckClientRet[]>() {
            @Override
            protected CheckClientRet[] doInBackground(Void... params) {
                return LeCam.CheckClient(version, ids);
            }

            @Override
            protected void onPostExecute(CheckClientRet[] result) {
                checks--;
                listener.onClientChecked(result);
            }
        }.execute();
    }

    /**
     * The newer release of the installed app, or null when there is none. The release is kept in
     * "GeneralInfo" for the update page; it is forced when the installed version is below the
     * release's minimum.
     */
    public static void checkClientVersion(Context context, final ClientCheckListener listener) {
        final String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            listener.onClientChecked(null, -1);
            return;
        }
        checks++;
        final SecurePreferences prefs = SecurePreferences.open(context, "GeneralInfo");
        new BackgroundTask<Void, Void, CheckClientRet[]>() {
            // Written in doInBackground on the worker thread and read in onPostExecute, which the
            // main-thread handler runs only after doInBackground has returned.
            boolean forced;

            @Override
            protected CheckClientRet[] doInBackground(Void... params) {
                CheckCompatibilityRet compatibility = LeCam.CheckCompatibility(version, new String[0]);
                forced = compatibility.failFlag == 0 && compatibility.clientNewest == 0;
                return LeCam.CheckClient(version, new String[] { "" });
            }

            @Override
            protected void onPostExecute(CheckClientRet[] result) {
                checks--;
                // With no release, the saved one is cleared so the update page cannot offer a
                // stale release. The listener then gets null with code 0, distinct from the -1
                // sent for an unreadable version.
                if (result == null || result.length == 0) {
                    prefs.remove("com.privarex.privarex.ClientNewVersion").remove("com.privarex.privarex.ClientUrl")
                            .remove("com.privarex.privarex.ClientChecksum").remove("com.privarex.privarex.ClientUrlType").commit();
                    listener.onClientChecked(null, 0);
                    return;
                }
                // Only the first entry is used, and it replaces all four saved keys together.
                prefs.putString("com.privarex.privarex.ClientNewVersion", result[0].sVersion)
                        .putString("com.privarex.privarex.ClientUrl", result[0].sUrl)
                        .putString("com.privarex.privarex.ClientChecksum", result[0].sChecksum)
                        .putInt("com.privarex.privarex.ClientUrlType", result[0].iUrlType).commit();
                SimpleClientVersion v = new SimpleClientVersion();
                v.currentVersion = version;
                v.latestVersion = result[0].sVersion;
                v.latestVersionUrl = result[0].sUrl;
                v.checksum = result[0].sChecksum;
                // Taken from the compatibility check made in the same task, not from the client
                // check.
                v.isForcedUpdate = forced;
                listener.onClientChecked(v, 0);
            }
        }.execute();
    }

    /** Opens the app update screen for the given release. */
    public static void open(Context context, String version, String url, int urlType, String checksum, boolean forceUpdate) {
        // These static fields hold the release that UpdateActivity offers; they are set before it
        // starts, and the version travels as an intent extra.
        clientNewVersionInfo.latestClientURL = url;
        clientNewVersionInfo.latestClientUrlType = urlType;
        clientNewVersionInfo.latestClientChecksum = checksum;
        clientNewVersionInfo.isForcedUpdate = forceUpdate;
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("com.privarex.privarex.ClientNewVersion", version);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Follows the firmware update that the camera starts: its reports (4098) go to the listener
     * until it is recorded as done.
     */
    public static void requestUpdate(String cameraId, UpdateListener listener) {
        // The map change and the updating flag are set together under the lock, so recordUpdate
        // cannot run between them.
        synchronized (requests) {
            requests.put(cameraId, listener);
            updating = true;
        }
        CameraInfo camera = CameraManager.getInstance().getCamera(cameraId);
        // An unknown camera id is still followed; only the start call is skipped.
        if (camera != null) {
            camera.startFirmwareUpgrade();
        }
        // reports is added again on each request.
        P2pManager.addListener(reports);
    }

    /** A camera's update report: {"download": percent} or {"install": percent}; installed at 100. */
    private static final CameraListener reports = new CameraListener() {
        @Override
        public void onCameraEvent(CameraEventType type, Object data) {
            // Only camera messages carrying command 4098 are handled; every other event is
            // ignored.
            if (type != CameraEventType.CameraMessage || !(data instanceof XmppRequest)
                    || ((XmppRequest) data).getCommand() != 4098) {
                return;
            }
            XmppRequest report = (XmppRequest) data;
            UpdateListener listener;
            synchronized (requests) {
                listener = requests.get(report.getCameraId());
            }
            CameraInfo camera = CameraManager.getInstance().getCamera(report.getCameraId());
            Object install = report.getParam("install");
            // An install value wins over a download value, so a report that has both counts as
            // install progress.
            Object progress = install != null ? install : report.getParam("download");
            // Reports are dropped when no listener follows the camera, the camera is unknown, or
            // the progress is not numeric.
            if (listener == null || camera == null || !(progress instanceof Number)) {
                return;
            }
            // Completion needs an install value of 100 or more: {"install": 100} completes, while
            // {"download": 100} only reports download progress of 100. The camera stays in
            // requests until recordUpdate is called.
            if (install != null && ((Number) progress).intValue() >= 100) {
                camera.markFirmwareUpdated();
                listener.onCompleted(report.getCameraId());
            } else {
                // The boolean tells the camera whether the percentage is for install (true) or for
                // download (false); for example, {"install": 30} gives true and 30.
                camera.setUpdateProgress(install != null, ((Number) progress).intValue());
                listener.onProgress(report.getCameraId(), ((Number) progress).intValue());
            }
        }
    };

    /** Stores that the camera's update is done for this user; it is no longer waited for. */
    public static void recordUpdate(String srcId, String userName) {
        synchronized (requests) {
            requests.remove(srcId);
            // updating stays true while other cameras are still followed: after requests for two
            // cameras, recording one still leaves it true.
            updating = !requests.isEmpty();
        }
        Context context = IPCamApplication.getInstance();
        // The key joins the user name and the camera id with an underscore, and the value is the
        // time of the record in milliseconds.
        SecurePreferences.open(context, "UpdateInfo").putLong(userName + "_" + srcId, System.currentTimeMillis()).commit();
    }

    public static void showUpdateError(Context context, String cameraName, int reason) {
        // The camera name and the reason code are formatted into the error text.
        DialogBuilder.from(context).setTitle(R.string.update_camera)
                .setMessage(context.getString(R.string.update_camera_error, cameraName, reason))
                .setPositiveButton(R.string.btn_ok, null).show();
    }
}
