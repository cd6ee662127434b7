package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;

/**
 * Shows a decoded thumbnail in its grid cell, on the UI thread.
 */
class ThumbnailPostRunnable implements Runnable {
    final CameraViewHolder viewHolder;
    final Bitmap bitmap;

    ThumbnailPostRunnable(ThumbnailUpdateRunnable owner, CameraViewHolder viewHolder, Bitmap bitmap) {
        this.viewHolder = viewHolder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        viewHolder.thumbnailView.setImageBitmap(bitmap);
    }
}
