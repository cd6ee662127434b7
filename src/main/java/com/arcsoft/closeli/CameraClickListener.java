/*
 * Click handler that opens the player for one camera through the page reached from its view
 * holder.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class CameraClickListener implements View.OnClickListener {
    final CameraViewHolder holder;
    final CameraInfo camera;

    CameraClickListener(CameraViewHolder holder, CameraInfo camera) {
        this.holder = holder;
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        // Clicks on a view that is INVISIBLE or GONE are ignored.
        if (v.getVisibility() == View.VISIBLE) {
            holder.page.startPlayer(camera);
        }
    }
}
