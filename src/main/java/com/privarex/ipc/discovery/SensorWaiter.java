/*
 * Polls the activity's gateway for a newly paired smart device on a background thread for up to 60
 * s. Every 5 s it lists the gateway's devices for the stored username and compares their MACs,
 * case-insensitively, with activity.matchedDevices. Only success is reported, as one message to
 * the activity's handler; a timeout or cancellation by stop, which clears the shared volatile
 * running flag, sends nothing.
 */
package com.privarex.ipc.discovery;

import android.os.SystemClock;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.scene.SceneManager;
import com.arcsoft.closeli.scene.SmartDevice;
import com.arcsoft.closeli.utils.SecurePreferences;

import java.util.List;

class SensorWaiter {

    final AddSensorActivity activity;
    volatile boolean running;
    private Thread waitingThread;

    SensorWaiter(AddSensorActivity activity) {
        this.activity = activity;
        this.running = false;
    }

    /**
     * Returns at once if a poll is running, so only one thread polls at a time.
     */
    public void start() {
        if (running) {
            return;
        }

        running = true;
        waitingThread = new Thread(new Runnable() {

            @Override
            public void run() {
                long startSecond = System.currentTimeMillis();
                // One minute in total; with the 5 s sleep at the top of each round that is about
                // twelve listings.
                long endSecond = startSecond + 60000L;
                boolean result = false;

                SecurePreferences sp = SecurePreferences.open(activity.getApplicationContext(), "GeneralInfo");
                // Falls back to the stored phone number when the username preference is null or
                // empty.
                String username = sp.getString("com.privarex.privarex.username", null);
                if (TextUtils.isEmpty(username)) {
                    username = sp.getString("SmbPhoneNumber", null);
                }

                do {
                    SystemClock.sleep(5000);
                    if (!running) {
                        AppLog.log("AddSensorActivity",
                                String.format("Check sensor list is cancelled, session=[%s]",
                                        startSecond));
                        break;
                    }

                    List<SmartDevice> smartDevices = SceneManager.listSmartDevices(username, activity.gatewayId);
                    // A null list counts as nothing found; continue still evaluates the loop
                    // condition, so the deadline and flag apply.
                    if (smartDevices == null) {
                        result = false;
                        continue;
                    }

                    for (SmartDevice device : smartDevices) {
                        // With no matchedDevices list, every listed device counts as new, so the
                        // first non-empty listing ends the wait.
                        if (activity.matchedDevices != null) {
                            boolean isNewCam = true;
                            for (SmartDevice tempDev : activity.matchedDevices) {
                                if (tempDev.smartDeviceMac.equalsIgnoreCase(
                                        device.smartDeviceMac)) {
                                    isNewCam = false;
                                    break;
                                }
                            }
                            if (isNewCam) {
                                result = true;
                                AppLog.log("AddSensorActivity",
                                        String.format("Find new sensor, mac=[%s], name=[%s]",
                                                device.smartDeviceMac, device.smartDeviceName));
                            }

                        } else {
                            result = true;
                            AppLog.log("AddSensorActivity",
                                    String.format("Find new sensor, mac=[%s], name=[%s]",
                                            device.smartDeviceMac, device.smartDeviceName));
                        }
                    }
                } while (!result && running
                        && !(System.currentTimeMillis() >= endSecond));

                // Only a found sensor on an uncancelled poll produces a message.
                if (running) {
                    // 1: new sensor found
                    if (result) {
                        activity.handler.sendEmptyMessage(1);
                    }
                }

            }
        }, "AddSmartDeviceWaitingThread");
        waitingThread.start();
    }

    /**
     * Does not interrupt the thread; it may sleep up to 5 s more before seeing the cleared flag
     * and exiting without a message.
     */
    public void stop() {
        if (running) {
            running = false;
            waitingThread = null;
        }
    }
}
