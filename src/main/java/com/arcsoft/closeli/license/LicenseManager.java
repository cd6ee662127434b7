package com.arcsoft.closeli.license;

import com.arcsoft.closeli.AppLog;

/**
 * The licence check of the clip features. No licence is issued to this build, so the check refuses:
 * clips can't be saved.
 */
public class LicenseManager {
    private static LicenseManager instance;
    private final boolean licensed;

    private LicenseManager(boolean licensed) {
        this.licensed = licensed;
    }

    /** Checks the licence once; there is no licence key, so the result is "not licensed". */
    public static synchronized void init() {
        if (instance == null) {
            instance = new LicenseManager(false);
            AppLog.info("LicenseManager", "no licence for clips");
        }
    }

    public static synchronized LicenseManager getInstance() {
        init();
        return instance;
    }

    public boolean canSaveClips() {
        return licensed;
    }
}
