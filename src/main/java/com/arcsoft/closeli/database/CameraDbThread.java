/*
 * Funnels camera saves and updates onto one background HandlerThread, so database writes run off
 * the caller's thread in the order they were posted. getInstance lazily creates the shared
 * instance. Each instance captures the signed-in username from secure preferences when it is
 * built, and every posted task writes under that account. shutdown stops the thread and clears the
 * instance, so the next getInstance reads the account again.
 */
package com.arcsoft.closeli.database;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.SecurePreferences;

import java.util.ArrayList;
import java.util.List;

public class CameraDbThread {

    private static CameraDbThread instance;

    private HandlerThread thread;
    private Handler handler;
    private boolean closed = false;

    private CameraDbThread() {
        thread = new HandlerThread("DbThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());

        instance = this;
    }

    public static CameraDbThread getInstance() {
        if (instance == null) {
            instance = new CameraDbThread();
        }

        return instance;
    }

    /**
     * After shutdown, closed makes later save and update calls no-ops, and tasks still queued are
     * removed; getInstance then starts a new thread.
     */
    public void shutdown() {
        closed = true;
        // The next page (after a new login) gets a new thread that reads the current account.
        instance = null;
        handler.removeCallbacksAndMessages(null);
        thread.quit(); // a HandlerThread ends when its looper quits, not when it is interrupted
    }

    /**
     * Field initializers run before the constructor body, so context and username are fixed at
     * creation. An empty string is used when no username is stored.
     */
    final Context context = IPCamApplication.getAppContext();
    final String username = SecurePreferences.open(context, "GeneralInfo")
            .getString("com.privarex.privarex.username", "");

    public void saveCameras(final List<CameraInfo> list) {
        if (!closed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // One timestamp serves the whole batch: every camera gets it, and
                    // deleteStaleCameras receives the same value after the save.
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    for (int i = 0; i < list.size(); i++) {
                        final CameraInfo cameraInfo = list.get(i);
                        // Entries whose srcId equals AddNewDeviceSrcId, ignoring case, keep their
                        // sort index; the others take their list position. For example, [A,
                        // add-new, B] gives A 0 and B 2.
                        if (!cameraInfo.getSrcId().equalsIgnoreCase("AddNewDeviceSrcId")) {
                            cameraInfo.setSortIndex(i);
                        }
                        cameraInfo.setTimestamp(timeStamp);
                    }
                    // A copy of the list is passed, but the CameraInfo objects in it are the
                    // caller's and were modified above on this thread.
                    CameraDao.saveCameras(context.getContentResolver(), new ArrayList<CameraInfo>(
                            list), username);
                    CameraDao.deleteStaleCameras(context.getContentResolver(), username, timeStamp);
                }
            });
        }
    }

    public void updateCameras(final List<CameraInfo> list) {
        if (!closed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final String timeStamp = String.valueOf(System.currentTimeMillis());
                    for (int i = 0; i < list.size(); i++) {
                        final CameraInfo cameraInfo = list.get(i);
                        if (!cameraInfo.getSrcId().equalsIgnoreCase("AddNewDeviceSrcId")) {
                            cameraInfo.setSortIndex(i);
                        }
                        cameraInfo.setTimestamp(timeStamp);
                    }
                    // Stamps entries the same way as saveCameras, but the rows go through
                    // CameraStateDbWriter instead of CameraDao.
                    CameraStateDbWriter.saveCameras(context.getContentResolver(), new ArrayList<CameraInfo>(list), username);
                    CameraStateDbWriter.deleteStaleCameras(context.getContentResolver(), username, timeStamp);
                }
            });
        }
    }

    public void saveCamera(final CameraInfo cameraInfo) {
        if (!closed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    cameraInfo.setTimestamp(timeStamp);
                    CameraDao.saveCamera(context.getContentResolver(), cameraInfo, username);
                }
            });
        }
    }

    public void updateCamera(final CameraInfo cameraInfo) {
        if (!closed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike saveCamera, the timestamp is not refreshed here.
                    CameraDao.updateCamera(context.getContentResolver(), cameraInfo, username);
                }
            });
        }
    }

}
