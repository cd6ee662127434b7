package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.scene.SceneManager;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.privarex.privarex.R;

/**
 * Removes the camera in the background by unregistering its device id and source id, passing
 * whether its data should be cleared. It then either reports the removal to the activity or shows
 * an error message.
 */
class CameraSettingActivityRemoveCameraTask extends BackgroundTask {
    final CameraSettingActivity activity;
    final boolean clearData;

    /**
     * z is the clear-data flag, handed unchanged to PurchaseApi.unregisterDevice.
     */
    CameraSettingActivityRemoveCameraTask(CameraSettingActivity cameraSettingActivity, boolean z) {
        this.activity = cameraSettingActivity;
        this.clearData = z;
    }

    protected Boolean unregisterCamera(Void... voids) {
        // PrivarexAli builds delete the gateway before the device is unregistered, so the gateway
        // is gone even if unregistering then fails.
        if (AppConfig.productType == ProductType.PrivarexAli)
            SceneManager.deleteGateway(this.activity.cameraInfo.getGatewayId());

        return PurchaseApi.unregisterDevice(this.activity.cameraInfo.getDeviceId(), this.activity.cameraInfo.getSrcId(), this.clearData);
    }

    protected void onCameraUnregistered(Boolean result) {
        this.activity.hideProgress();
        // The result is logged before the branch, so a failed removal still leaves a log line.
        AppLog.info("CameraSetting", "removeCamera--by unregisterDevice result=" + result);

        if (result)
            this.activity.onCameraRemoved();
        else
            this.activity.showMessage(R.string.msg_18);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return unregisterCamera((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object x0) {
        onCameraUnregistered((Boolean) x0);
    }
}
