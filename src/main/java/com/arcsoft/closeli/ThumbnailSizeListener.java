/*
 * One-shot layout listener that squares the day badge and records its edge in the adapter's
 * thumbnailSize.
 */
package com.arcsoft.closeli;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ThumbnailSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CameraListAdapter outer;
    final CameraViewHolder holder;

    ThumbnailSizeListener(CameraListAdapter outer, CameraViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first means it runs only once per registration, so the resize below
        // cannot keep retriggering it.
        holder.dvrView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams params = holder.dvrView.getLayoutParams();
        if (params != null) {
            // The smaller side becomes the edge, e.g. a 48 px wide, 60 px high badge becomes 48 by
            // 48, and storing it in outer.thumbnailSize lets later getView calls size badges
            // directly.
            params.height = holder.dvrView.getHeight() > holder.dvrView.getWidth() ? holder.dvrView.getWidth() : holder.dvrView.getHeight();
            params.width = params.height;
            outer.thumbnailSize = params.height;
            holder.dvrView.setLayoutParams(params);
        }
    }
}
