/*
 * Shares the camera through the cloud off the main thread. doInBackground calls
 * PurchaseApi.shareDevice with the camera's src id. onPostExecute then hides the progress that the
 * share switch listener showed, and either marks the camera as shared or puts the switch back and
 * shows an error.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.Ret_ShareDevice;
import com.privarex.privarex.R;

class CameraSettingActivityShareDeviceTask extends BackgroundTask {
    final CameraSettingActivityShareSwitchCheckedListener outer;

    CameraSettingActivityShareDeviceTask(CameraSettingActivityShareSwitchCheckedListener listener) {
        this.outer = listener;
    }

    protected Ret_ShareDevice fetchShareDevice(Void... voids) {
        return PurchaseApi.shareDevice(this.outer.activity.cameraInfo.getSrcId());
    }

    protected void handleShareDeviceResult(Ret_ShareDevice result) {
        this.outer.activity.hideProgress();
        // A null result and a nonzero ret both count as failure, so the switch goes back off and
        // never shows a share that did not happen.
        if (result == null || result.ret != 0) {
            this.outer.activity.shareItem.setChecked(false, false);
            this.outer.activity.showMessage(R.string.msg_18);
            return;
        }
        this.outer.activity.cameraInfo.setShared(true);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchShareDevice((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object x0) {
        handleShareDeviceResult((Ret_ShareDevice) x0);
    }
}
