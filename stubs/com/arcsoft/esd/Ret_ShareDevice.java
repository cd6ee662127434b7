// Stand-in for the cloud SDK's share result: the devices shared with this account.
package com.arcsoft.esd;

public class Ret_ShareDevice {
    public int ret;
    public ShareDeviceInfo[] shareDevices;
}
