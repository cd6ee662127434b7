// Stand-in for the cloud SDK's location (geofence) status of one phone for one camera.
package com.arcsoft.esd;

public class Ret_GetLBSStatusList {
    public String deviceId, clientDevId, clientDevName, LBSTypes;
    public int status;
    public boolean enable;
}
