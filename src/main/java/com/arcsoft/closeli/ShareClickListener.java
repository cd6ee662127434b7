package com.arcsoft.closeli;

import android.view.View;

/**
 * Click handler that CameraViewHolder attaches to the share icon of large items; it keeps the
 * holder that created it.
 */
class ShareClickListener implements View.OnClickListener {
    final CameraViewHolder holder;

    ShareClickListener(CameraViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
    }
}
