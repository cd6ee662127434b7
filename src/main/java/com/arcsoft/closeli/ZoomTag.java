package com.arcsoft.closeli;

import android.view.SurfaceView;

/** The video surface and size that the magic-zoom toggle works on. */
class ZoomTag {
    final MediaPlayerController controller;
    SurfaceView surfaceView;
    int videoWidth;
    int videoHeight;

    ZoomTag(MediaPlayerController controller) {
        this.controller = controller;
    }
}
