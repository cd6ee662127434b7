/*
 * Callback that receives the integer result code of an asynchronous camera-remove request.
 */
package com.arcsoft.closeli.camera2;

public interface DelCameraListener {
    public void onResult(int resultCode);
}
