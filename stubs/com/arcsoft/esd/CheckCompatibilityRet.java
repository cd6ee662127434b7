// Stand-in for the cloud SDK's compatibility check result.
package com.arcsoft.esd;

public class CheckCompatibilityRet {
    /** clientNewest: 0 update required, 1 update available, 2 newest. */
    public int failFlag, clientNewest;
    public CheckCameraInfo[] currentCameras = new CheckCameraInfo[0], newestCameras = new CheckCameraInfo[0];
}
