package com.arcsoft.closeli.setting;

import android.content.Context;

import java.io.Serializable;

/** One cloud image of the camera: its name and id, thumbnail and full image addresses, and whether it is chosen. */
public class ImageItem implements Serializable {
    String name;
    String id;
    String thumbnailUrl;
    String imageUrl;
    boolean checked;

    ImageItem(Context context) {
    }
}
