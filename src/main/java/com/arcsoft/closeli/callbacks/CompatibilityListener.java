package com.arcsoft.closeli.callbacks;

import com.arcsoft.esd.CheckCompatibilityRet;

/**
 * Told whether this app version still works with the account's cameras.
 */
public interface CompatibilityListener {
    void onCompatibilityChecked(CheckCompatibilityRet result);
}
