/*
 * Receives firmware check results for a list of camera ids and stores each result on the matching
 * camera, and also on the HemuPro sub-camera when that product is active. Failed checks are sent
 * back to the check handler as message 14 for a delayed retry. The update dialog is then either
 * shown at once or marked as pending, and a list refresh is scheduled.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class CameraCheckCallback implements CameraCheckListener {
    final MainPhonePage mainPage;

    CameraCheckCallback(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public void onCameraCheckResult(List<String> list, CheckCameraRet[] rets, boolean show_dialog, boolean force_update) {
        // Ids and results pair by index, so a null input or a length mismatch drops the whole
        // callback, including the closing refresh.
        if (list != null && rets != null && list.size() == rets.length) {
            ArrayList<String> check_list = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                CameraInfo camera = this.mainPage.getCameraById((String) list.get(i));
                if (camera != null) {
                    camera.setCheckResult(rets[i]);
                    if (AppConfig.productType == ProductType.HemuPro) {
                        CameraInfo subcam = this.mainPage.getHemuCameraById((String) list.get(i));
                        if (subcam != null) {
                            subcam.setCheckResult(rets[i]);
                        }
                    }
                    // A nonzero fail flag marks a failed check. The camera's QueuedTask is created
                    // on its first failure, and the id is retried only while that task's priority
                    // is above zero, with each retry taking one off.
                    if (rets[i].iFailFlag != 0) {
                        QueuedTask task = (QueuedTask) this.mainPage.mCameraTasks.get(camera.getDeviceId());
                        if (task == null) {
                            task = new QueuedTask(this.mainPage, camera.getDeviceId());
                            this.mainPage.mCameraTasks.put(camera.getDeviceId(), task);
                        }
                        if (task.priority > 0) {
                            task.priority--;
                            check_list.add(camera.getDeviceId());
                        }
                    }
                } else {
                    // An id that no longer has a camera on the page has its retry task discarded.
                    this.mainPage.mCameraTasks.remove(list.get(i));
                }
            }
            if (check_list.size() > 0) {
                Message delay_msg = this.mainPage.mCheckHandler.obtainMessage(14, check_list);
                // The booleans travel as 1 or 0 in the message args, so the retried check keeps
                // the same dialog and force flags.
                delay_msg.arg1 = show_dialog ? 1 : 0;
                delay_msg.arg2 = force_update ? 1 : 0;
                this.mainPage.mCheckHandler.sendMessageDelayed(delay_msg, 30000);
            }
            AppLog.info("TestUpdate", String.format("check update end: show=[%s], force=[%s]", new Object[]{Boolean.valueOf(show_dialog), Boolean.valueOf(force_update)}));
            if (show_dialog && !AppUpdater.isChecking()) {
                // The dialog is held back while disconnected or while message 9 is queued on the
                // UI handler; mPendingUpdateResult records that a result is waiting.
                if (CameraManager.isConnected() && !this.mainPage.mUiHandler.hasMessages(9)) {
                    AppLog.info("TestUpdate", "show update result");
                    this.mainPage.showUpdateDialog(null, force_update);
                } else {
                    AppLog.info("TestUpdate", "waiting to show update result");
                    this.mainPage.mPendingUpdateResult = true;
                }
            }
            // Runs after every valid callback, whether or not any camera matched.
            this.mainPage.scheduleRefresh();
        }
    }
}
