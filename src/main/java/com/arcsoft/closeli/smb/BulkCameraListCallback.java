/*
 * Receives the device list BulkCameraListTask fetched, when that result is not null.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.esd.Ret_GetDeviceList;

public interface BulkCameraListCallback {
    void onDeviceListResult(Ret_GetDeviceList result);
}
