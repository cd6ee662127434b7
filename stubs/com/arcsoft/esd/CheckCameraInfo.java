// Stand-in for the cloud SDK's compatibility of one camera with the app.
package com.arcsoft.esd;

public class CheckCameraInfo {
    public String sDeviceID, sVersion;
    /** 0: the camera needs an app update to work with it; 1: compatible. */
    public int iType;
}
