/*
 * Looks up device records for a batch of camera ids through PurchaseApi. It runs either as a
 * background task that reports to a BulkCameraListCallback, or through a direct call to
 * queryDevices on the caller's thread, which is how CameraListTask uses it.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.Ret_GetDeviceList;

public class BulkCameraListTask extends BackgroundTask<Void, Void, Ret_GetDeviceList> {

    private String[] cameraIds;
    private BulkCameraListCallback callback;

    public BulkCameraListTask(String[] cameraIds, BulkCameraListCallback callback) {
        this.cameraIds = cameraIds;
        this.callback = callback;
    }

    @Override
    protected Ret_GetDeviceList doInBackground(Void... params) {
        return queryDevices();
    }

    /**
     * Blocking lookup on the caller's thread; it logs the id count before the call and the
     * returned ret and list size after it.
     */
    public Ret_GetDeviceList queryDevices() {
        AppLog.log("SmbBulkCameraListTask", String.format("BulkCameraList start, listSize=[%s]",
         (cameraIds != null ? cameraIds.length : null)));

        Ret_GetDeviceList res = PurchaseApi.getDeviceList(cameraIds);

        AppLog.log("SmbBulkCameraListTask", String.format("BulkCameraList end, ret=[%s], size=[%s]", res.ret,
         (res.deviceList != null ? res.deviceList.length : null)));

        return res;
    }

    @Override
    protected void onPostExecute(Ret_GetDeviceList result) {
        // A null result is only logged; the callback is not called, so the caller gets no notice
        // in that case.
        if (result == null) {
            AppLog.log("SmbBulkCameraListTask", "onPostExecute, result=[null]");

        } else {
            AppLog.log("SmbBulkCameraListTask", String.format("onPostExecute, ret=[%s], size=[%s]", result.ret,
             (result.deviceList != null ? result.deviceList.length : null)));

            if (callback != null)
                callback.onDeviceListResult(result);
        }
    }
}
