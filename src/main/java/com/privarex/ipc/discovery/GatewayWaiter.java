/*
 * Waits on a background thread for a gateway not seen before on the account and reports the
 * outcome to the WaitingFragment's handler. In mode 1 the thread itself first stores the current
 * account's gateways in fragment.gatewayList as a baseline, then opens Slink and pushes the
 * payload content as UTF-8 bytes. It then lists the scenes for the stored username every 5 s and
 * compares gateway MACs against that baseline until a new one appears, the deadline passes or stop
 * clears the shared running flag.
 */
package com.privarex.ipc.discovery;

import android.os.SystemClock;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.scene.GatewayInfo;
import com.arcsoft.closeli.scene.SceneManager;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.slink.Slink;

import java.io.UnsupportedEncodingException;
import java.util.List;

class GatewayWaiter {

    final WaitingFragment fragment;
    volatile boolean running;
    private Thread waitingThread;

    GatewayWaiter(WaitingFragment fragment) {
        this.fragment = fragment;
        this.running = false;
    }

    /**
     * Running is set before the thread exists, so a second call returns immediately even while
     * Slink setup is still under way.
     */
    public void start() {
        if (running) {
            return;
        }

        running = true;
        waitingThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Mode 1: remember the current gateways and push the configuration content through Slink
                if (fragment.getAddInfo().getMode() == 1) {
                    // The baseline is taken before Slink starts sending; outside mode 1 this
                    // method leaves gatewayList as it was, and a null list makes any listed
                    // gateway count as new.
                    fragment.gatewayList = SceneManager.listScenes(AccountManager.getCurrentAccount());
                    AppLog.log("AddCameraWaitingFragment",
                            String.format("current gateway list=[%s]", fragment.gatewayList));
                    fragment.slink = Slink.getInstance();
                    fragment.slink.open();
                    AppLog.log("AddCameraWaitingFragment", "mSlink open end!");
                    byte[] content = null;
                    try {
                        content = fragment.getAddInfo().getPayload().getContent().getBytes("UTF8");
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
                        // On this exception only a log line is written and the thread goes on to
                        // poll without Slink content.
                        AppLog.log("AddCameraWaitingFragment", "UnsupportedEncodingException");
                    }
                }

                // The deadline is measured from the end of Slink setup, not from the start call.
                long startSecond = System.currentTimeMillis();
                // mode 1 waits three minutes, the other modes two minutes
                long endSecond = startSecond + ((fragment.getAddInfo().getMode() == 1) ?
                        180000 : 120000);
                SecurePreferences sp = SecurePreferences.open(fragment.context, "GeneralInfo");
                // The username for polling comes from secure preferences, falling back to the
                // stored phone number when it is null or empty.
                String username = sp.getString("com.privarex.privarex.username", null);
                boolean result = false;

                if (TextUtils.isEmpty(username)) {
                    username = sp.getString("SmbPhoneNumber", null);
                }
                do {
                    // With a 5 s sleep per round this gives about 36 rounds in mode 1 and 24
                    // otherwise.
                    SystemClock.sleep(5000);
                    if (!running) {
                        AppLog.log("AddCameraWaitingFragment",
                                String.format("Check gateway list is cancelled, session=[%s]",
                                        startSecond));
                        break;
                    }

                    List<GatewayInfo> gatewayInfos = SceneManager.listScenes(username);
                    // A null list counts as no result for this round; continue jumps to the loop
                    // condition, so the deadline and running flag are still checked.
                    if (gatewayInfos == null) {
                        result = false;
                        continue;
                    }

                    // Once result is true it stays true; the rest of the list is still scanned,
                    // which only logs further new gateways.
                    for (GatewayInfo info : gatewayInfos) {
                        if (fragment.gatewayList != null) {
                            boolean isNewGateway = true;
                            for (GatewayInfo tempInfo : fragment.gatewayList) {
                                if (tempInfo.mac.equalsIgnoreCase(info.mac)) {
                                    isNewGateway = false;
                                    break;
                                }
                            }
                            if (isNewGateway) {
                                result = true;
                                AppLog.log("AddCameraWaitingFragment",
                                        "Find new gateway, mac: " + info.mac);
                            }

                        } else {
                            result = true;
                            AppLog.log("AddCameraWaitingFragment",
                                    "Find new gateway, mac: " + info.mac);
                        }
                    }
                } while (!result && running
                        && !(System.currentTimeMillis() >= endSecond));

                // Slink is stopped however the loop ended, including cancellation.
                if (fragment.slink != null) {
                    fragment.slink.stop();
                }
                // Cancelled polls send nothing; otherwise exactly one message goes to the
                // fragment's handler.
                if (running) {
                    // 2: no new gateway found, 1: new gateway found
                    if (!result) {
                        fragment.handler.sendEmptyMessage(2);
                    } else {
                        fragment.handler.sendEmptyMessage(1);
                    }
                }

            }
        }, "AddGateWayWiredWaitingThread");
        waitingThread.start();
    }

    /**
     * Does not interrupt the thread, which notices the cleared flag after its current sleep; Slink
     * is stopped even when no poll was running.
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
