package com.arcsoft.closeli.cloud;

/**
 * The end of a ShareDeviceRequest (or of another cloud request about a camera), on the main
 * thread: whether it succeeded and the cloud's code.
 */
public interface ShareCallback {
    void onResult(ShareDeviceRequest request, boolean success, int code);
}
