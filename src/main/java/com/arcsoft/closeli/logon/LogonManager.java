package com.arcsoft.closeli.logon;

import com.arcsoft.esd.LeCam;

/**
 * The logon (account service) module.
 */
public class LogonManager {
    public static String getVersion() {
        return LeCam.getVersion();
    }
}
