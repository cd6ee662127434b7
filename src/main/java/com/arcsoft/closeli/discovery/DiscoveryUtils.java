package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;

/**
 * Helpers of the add-camera flows.
 */
public class DiscoveryUtils {
    /** Indoor camera. */
    public static final int CAMERA_TYPE_INDOOR = 1;
    /** Hemu camera, the only type of the Hemu Pro product. */
    public static final int CAMERA_TYPE_HEMU = 2;

    /**
     * The camera types that setup can add for this product; with one type, setup starts with it.
     */
    public static int[] getCameraTypes() {
        if (AppConfig.productType == ProductType.HemuPro) {
            return new int[] { CAMERA_TYPE_HEMU };
        }
        return new int[] { CAMERA_TYPE_INDOOR, CAMERA_TYPE_HEMU };
    }
}
