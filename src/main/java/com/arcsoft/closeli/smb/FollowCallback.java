package com.arcsoft.closeli.smb;

/**
 * Told the result of a follow request: 0 when the camera is followed, else the error code.
 */
public interface FollowCallback {
    void onFollowResult(int result);
}
