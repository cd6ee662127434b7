// Stand-in for the cloud SDK's firmware check result of one camera.
package com.arcsoft.esd;

public class CheckCameraRet {
    /** Nonzero when the check failed. iNewest is 1 when the camera runs the latest firmware. */
    public int iFailFlag, iNewest;
    public String sDeviceID, sCurrentVersion, sVersion, sUrl, sChecksum;
}
