package com.arcsoft.closeli.update;

import com.arcsoft.esd.CheckCameraRet;

import java.util.List;

/**
 * Told the firmware check result of each camera id, with the flags the check was started with.
 */
public interface CameraCheckListener {
    void onCameraCheckResult(List<String> ids, CheckCameraRet[] results, boolean showDialog, boolean forceUpdate);
}
