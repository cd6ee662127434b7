package com.arcsoft.closeli.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * Gets the file that a cloud clip request made, or its error code (file null then).
 */
public interface ShareFileListener {
    void onResult(int err, CoreCloudDef.CoreFileInfo file);
}
