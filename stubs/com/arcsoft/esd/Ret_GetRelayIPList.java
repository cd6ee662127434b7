// Stand-in for the cloud SDK's relay address list result.
package com.arcsoft.esd;

public class Ret_GetRelayIPList {
    public int ret;
    public Info info;

    public static class Info {
        public LECAM_RelayIPInfo[] list;
    }
}
