// Stand-in for the cloud SDK's device list result.
package com.arcsoft.esd;

public class Ret_GetDeviceList {
    public int ret;
    public DeviceInfo[] deviceList;
}
