package com.arcsoft.closeli.upns;

/**
 * The answer of a UpnsManager call, on the main thread: 0 or an error code, and the result
 * (a Boolean, a list of addresses, or null).
 */
public interface UpnsCallback {
    void onResult(int code, Object result);
}
