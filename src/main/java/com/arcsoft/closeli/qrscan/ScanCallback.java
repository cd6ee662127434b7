package com.arcsoft.closeli.qrscan;

/**
 * Told by CaptureManager whether the scanner could be made ready.
 */
public interface ScanCallback {
    void onAddResult(boolean success);
}
