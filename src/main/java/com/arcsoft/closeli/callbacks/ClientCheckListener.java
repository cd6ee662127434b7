package com.arcsoft.closeli.callbacks;

import com.arcsoft.closeli.fragment.SimpleClientVersion;
import com.arcsoft.esd.CheckClientRet;

/**
 * Told the result of a client version check: the release offered for each camera id, or the
 * single newer version of the app (null when there is none).
 */
public interface ClientCheckListener {
    default void onClientChecked(CheckClientRet[] result) {
    }

    default void onClientChecked(SimpleClientVersion clientVersion, int errorCode) {
    }
}
