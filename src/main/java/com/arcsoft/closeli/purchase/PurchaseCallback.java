package com.arcsoft.closeli.purchase;

/**
 * The result of a PurchaseApi request to a camera, on the main thread: the camera's id, the request
 * type (1793 sets a setting, 1815 switches the camera), the setting's code, the value sent, and 0
 * or the cloud's error code.
 */
public interface PurchaseCallback {
    default void onResult(String srcId, int type, int code, Object value, int result) {
    }
}
