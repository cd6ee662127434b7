// Stand-in for the cloud SDK's relay address of an online device.
package com.arcsoft.esd;

public class LECAM_RelayIPInfo {
    public String deviceId, relayHost;
    public int relayPort;
}
