/*
 * Polls the server on a background thread for a newly registered camera and reports the outcome to
 * the owning WaitingFragment's handler. In mode 1, start first opens the fragment's shared Slink
 * instance and feeds it the add-info payload as UTF-8 bytes. Then, only if the add info is ready,
 * it snapshots the known device list and launches the polling thread. The thread and stop share
 * the volatile running flag: stop clears it so the loop exits after its current round and no
 * handler message is sent. The fragment's pendingCameraId, cameraInfo and slink fields are read
 * and written here as well.
 */
package com.privarex.ipc.discovery;

import android.os.SystemClock;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.scene.DeviceInfo2;
import com.arcsoft.slink.Slink;

import java.io.UnsupportedEncodingException;
import java.util.List;

class CameraWaiter {

    final WaitingFragment fragment;
    /**
     * Device list captured when polling starts; when no pending id is set, a server camera whose
     * id matches none of these (case-insensitive) counts as new.
     */
    List<DeviceInfo2> knownCameras;
    /**
     * Volatile so the polling thread sees the write made by stop without further synchronization.
     */
    volatile boolean running;
    private Thread waitingThread;

    CameraWaiter(WaitingFragment fragment) {
        this.fragment = fragment;
        this.running = false;
    }

    /**
     * Returns at once while a poll is running, so repeated calls never start a second thread.
     */
    public void start() {
        if (running) {
            return;
        }
        // Mode 1: push the configuration content through Slink
        if (fragment.getAddInfo().getMode() == 1) {
            fragment.slink = Slink.getInstance();
            fragment.slink.open();
            AppLog.log("AddCameraWaitingFragment", "mSlink open end!");
            byte[] content = null;
            try {
                // If the encoding is rejected, the catch only logs and start goes on to the
                // readiness check with Slink opened but not started.
                content = fragment.getAddInfo().getPayload().toString().getBytes("UTF8");
                if (content == null) {
                    return;
                }
                if (AppConfig.printMessage) {
                    AppLog.log("AddCameraWaitingFragment", "print_message is " + fragment.bytesToString(content));
                }
                fragment.slink.setContent(content);
                fragment.slink.start();
                AppLog.log("AddCameraWaitingFragment", "start mSlink!");
            } catch (UnsupportedEncodingException e) {
                AppLog.log("AddCameraWaitingFragment", "UnsupportedEncodingException");
            }
        }

        // Without ready add info no thread is created and running stays false, so a later start
        // call can try again.
        if (!fragment.getAddInfo().isReady()) {
            return;
        }

        running = true;
        knownCameras = fragment.getAddInfo().getDeviceList();
        waitingThread = new Thread(new Runnable() {

            @Override
            public void run() {
                long startSecond = System.currentTimeMillis();
                // mode 1 waits three minutes, the other modes two minutes
                long maxSecond = startSecond + ((fragment.getAddInfo().getMode() == 1) ?
                        180000 : 120000);
                boolean cameraFound = false;

                AppLog.log("AddCameraWaitingFragment",
                        String.format("Do in background to check camera list, session=[%s]",
                                startSecond));

                CameraManager cm = CameraManager.getInstance();
                do {
                    // Each round sleeps 15 s before asking the server, so the first check comes 15
                    // s after start, giving roughly twelve rounds in mode 1 and eight otherwise.
                    SystemClock.sleep(15000);
                    AppLog.log("AddCameraWaitingFragment",
                            String.format("Get camera list start, session=[%s]",
                                    startSecond));
                    cm.loadCamerasFromServer();
                    AppLog.log("AddCameraWaitingFragment",
                            String.format("Get camera list end, session=[%s]",
                                    startSecond));
                    // The flag is checked after the server refresh, so a stop during the sleep or
                    // load still waits out that round but then skips matching and the handler
                    // message.
                    if (!running) {
                        AppLog.log("AddCameraWaitingFragment",
                                String.format("Check camera list is cancelled, session=[%s]",
                                        startSecond));
                        break;
                    }

                    List<CameraInfo> cameras = cm.getCameras();

                    for (CameraInfo camera : cameras) {
                        // A pending id takes priority: when one is set, only a camera with exactly
                        // that id (case-insensitive) counts as found, regardless of knownCameras.
                        if (!TextUtils.isEmpty(fragment.pendingCameraId)) {
                            if (fragment.pendingCameraId
                                    .equalsIgnoreCase(camera.getId())) {
                                cameraFound = true;
                                AppLog.log("AddCameraWaitingFragment",
                                        String.format("Find new camera, name=[%s], id=[%s]",
                                                camera.getName(), fragment.pendingCameraId));
                                fragment.cameraInfo = camera;
                            }
                        } else {
                            boolean isNewCam = true;
                            for (DeviceInfo2 tempDev : knownCameras) {
                                if (camera.getId().equalsIgnoreCase(
                                        tempDev.getId())) {
                                    isNewCam = false;
                                    break;
                                }
                            }
                            if (isNewCam) {
                                cameraFound = true;
                                AppLog.log("AddCameraWaitingFragment",
                                        String.format("Find new camera, session=[%s], name=[%s], id=[%s]",
                                                startSecond, camera.getName(), camera.getId()));
                                // Recording the id means any later camera in this same list is
                                // judged by the pending-id branch, so the first new camera in list
                                // order is the one kept.
                                fragment.pendingCameraId = camera.getId();
                                fragment.cameraInfo = camera;
                            }

                        }
                    }
                    AppLog.log("AddCameraWaitingFragment",
                            String.format("Have not found new camera -_-!!, session=[%s]",
                                    startSecond));
                } while (!cameraFound && running
                        && !(System.currentTimeMillis() >= maxSecond));

                // Slink is stopped whenever the loop ends, whether by success, timeout or
                // cancellation.
                if (fragment.slink != null) {
                    fragment.slink.stop();
                }
                // A cancelled poll sends nothing; otherwise exactly one message reaches the
                // fragment's handler.
                if (running) {
                    // 2: no new camera found, 1: new camera found
                    if (!cameraFound) {
                        fragment.handler.sendEmptyMessage(2);
                    } else {
                        fragment.handler.sendEmptyMessage(1);
                    }

                }

            }
        }, "AddCameraWaitingThread");
        waitingThread.start();
    }

    /**
     * Clears the flag and drops the thread reference without interrupting it, so the thread
     * finishes its current sleep and refresh before exiting; Slink is stopped even when no poll
     * ran, which covers a start that opened Slink but returned early.
     */
    public void stop() {
        if (running) {
            running = false;
            waitingThread = null;
        }
        if (fragment.slink != null) {
            fragment.slink.stop();
        }
    }
}
