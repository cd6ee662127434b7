/*
 * Callback that receives the integer result code of an asynchronous camera-add request.
 */
package com.arcsoft.closeli.camera2;

public interface AddCameraListener {
    public void onResult(int resultCode);
}
