package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * One cell of the tablet grid: the camera, and the view holder showing it while the cell is on
 * screen.
 */
class CameraItem {
    final CameraInfo info;
    CameraViewHolder viewHolder;

    CameraItem(CameraInfo info) {
        this.info = info;
    }

    /** Whether the holder still shows this camera (grid cells are reused). */
    boolean isViewReady() {
        return viewHolder != null && viewHolder.item == this;
    }
}
