// Stand-in for the cloud SDK's store camera list result.
package com.arcsoft.esd;

public class Ret_SMBCameraList {
    public int ret;
    public SMBCameraInfo[] cameraInfoList;
}
