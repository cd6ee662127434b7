/*
 * Loads the cameras for a company and scope and syncs them into CameraManager. fetchCameraList
 * first asks CloseliSMB for the scope's camera list. It then passes the listed camera ids to
 * BulkCameraListTask.queryDevices for full device records, joins each device to its listing by id,
 * and hands the merged list to syncCameras. It runs inside the background task or can be called
 * directly, and the ret code it yields goes to the CameraListCallback.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.CloseliSMB;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.Ret_GetDeviceList;
import com.arcsoft.esd.Ret_SMBCameraList;
import com.arcsoft.esd.SMBCameraInfo;

import java.util.ArrayList;
import java.util.List;

public class CameraListTask extends BackgroundTask<Void, Void, Integer> {

    private int companyId;

    private int listScope;
    private int scopeId;

    private CameraListCallback callback;

    public CameraListTask(int company, int scope, int scopeID, CameraListCallback callback) {
        this.companyId = company;

        this.listScope = scope;
        this.scopeId = scopeID;

        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return fetchCameraList();
    }

    public int fetchCameraList() {
        int res = 0;

        AppLog.log("SmbGetCameraListTask", String.format("GetCameraList start, company=[%s], listScope=[%s], scopeId=[%s]", companyId, listScope,
         scopeId));

        Ret_SMBCameraList smbRes = CloseliSMB.GetCameraList(companyId, listScope, scopeId);

        AppLog.log("SmbGetCameraListTask", String.format("GetCameraList end, ret=[%s], size=[%s]", smbRes.ret,
         (smbRes.cameraInfoList != null ? smbRes.cameraInfoList.length : null)));

        // A failed, null or empty camera list ends early with its ret, so an empty scope returns 0
        // without calling syncCameras.
        if (smbRes.ret != 0 || smbRes.cameraInfoList == null || smbRes.cameraInfoList.length <= 0) {
            return smbRes.ret;
        }

        String[] cameraIds = new String[smbRes.cameraInfoList.length];
        SMBCameraInfo[] cameraArray = smbRes.cameraInfoList;

        for (int i = 0; i < cameraArray.length; i++) {
            cameraIds[i] = cameraArray[i].privarexCameraId;
        }

        // The bulk task serves here as a plain helper, with no callback and no execute, just its
        // blocking query on this thread.
        BulkCameraListTask bulkRet = new BulkCameraListTask(cameraIds, null);
        Ret_GetDeviceList deviceRes = bulkRet.queryDevices();

        if (deviceRes.ret == 0) {
            List<com.arcsoft.closeli.data.CameraInfo> infoArray = new ArrayList<com.arcsoft.closeli.data.CameraInfo>();

            // A successful lookup that returns no devices still syncs an empty list.
            if(deviceRes.deviceList != null && deviceRes.deviceList.length > 0)
            {
                for (DeviceInfo camera : deviceRes.deviceList) {
                    com.arcsoft.closeli.data.CameraInfo cameraInfo = com.arcsoft.closeli.data.CameraInfo.fromDeviceInfo(camera, null);
                    // Ids are matched ignoring case. With duplicate listings the last one wins,
                    // and a device with no listing is still added without SMB info.
                    for (SMBCameraInfo cameraArrayItem : cameraArray) {
                        if (cameraInfo.getCameraId().equalsIgnoreCase(cameraArrayItem.privarexCameraId)) {
                            cameraInfo.setSmbCameraInfo(cameraArrayItem);
                        }
                    }

                    infoArray.add(cameraInfo);
                }
            }

            CameraManager.getInstance().syncCameras(infoArray);
        }

        // The final status is the device lookup's ret. For example, a list ret of 0 with a device
        // ret of 5 reports 5.
        res = deviceRes.ret;

        return res;
    }

    @Override
    protected void onPostExecute(Integer result) {
        AppLog.log("SmbGetCameraListTask", String.format("onPostExecute, ret=[%s]", result));

        if (callback != null) {
            callback.onCameraListResult(result);
        }
    }
}
