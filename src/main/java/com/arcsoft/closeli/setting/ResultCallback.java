package com.arcsoft.closeli.setting;

import android.os.Bundle;

/**
 * Gets the result of a settings page or request: the values a page hands back in a Bundle, or the
 * result code of a request.
 */
public interface ResultCallback {
    default void onResult(Bundle result) {
    }

    default void onResult(int resultCode) {
    }
}
