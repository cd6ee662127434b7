package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.privarex.privarex.R;

/**
 * Turns the camera's service off on the purchase server from a background task, then updates the
 * activity. On success the camera info is marked as service disabled. On failure the service
 * switch goes back on and an error message is shown.
 */
class CameraSettingActivityDisableServiceTask extends BackgroundTask {
    final CameraSettingActivityServiceSwitchCheckedListener parent;

    CameraSettingActivityDisableServiceTask(CameraSettingActivityServiceSwitchCheckedListener parent) {
        this.parent = parent;
    }

    protected Boolean checkPurchase(Void... params) {
        return Boolean.valueOf(PurchaseApi.updateServiceState(this.parent.activity.cameraInfo.getSrc(), this.parent.activity.cameraInfo.getServiceKey(), 1));
    }

    protected void onPurchaseChecked(Boolean success) {
        // Progress is hidden first, so it closes in both outcomes.
        this.parent.activity.hideProgress();
        if(success.booleanValue()) {
            this.parent.activity.cameraInfo.setServiceEnabled(false);
        } else {
            // Puts the switch back on so it matches the service state, which did not change.
            this.parent.activity.serviceSwitch.setChecked(true, false);
            this.parent.activity.showMessage(R.string.msg_18);
        }

    }

    protected Object doInBackground(Object[] params) {
        return this.checkPurchase((Void[])params);
    }

    protected void onPostExecute(Object result) {
        this.onPurchaseChecked((Boolean)result);
    }
}
