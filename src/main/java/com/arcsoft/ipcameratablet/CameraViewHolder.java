/*
 * Holds the three views of one grid cell, found once when the cell is inflated, and binds a
 * CameraItem to them. bind links holder and item in both directions, so CameraItem.isViewReady can
 * tell whether a reused cell still shows that item.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.privarex.R;

/**
 * The views of one grid cell: thumbnail, name and online state.
 */
class CameraViewHolder {
    final ImageView thumbnailView;
    final TextView nameView;
    final TextView stateView;
    CameraItem item;

    CameraViewHolder(View view) {
        thumbnailView = (ImageView) view.findViewById(R.id.tb_item_thumbnail);
        nameView = (TextView) view.findViewById(R.id.tb_item_name);
        stateView = (TextView) view.findViewById(R.id.tb_item_state);
    }

    void bind(CameraItem item) {
        // Both links are set so that when the cell is rebound to another item, the old item's
        // holder points elsewhere and its isViewReady turns false.
        this.item = item;
        item.viewHolder = this;
        CameraInfo camera = item.info;
        nameView.setText(camera.getName());
        // A camera that reported a status other than on (DeviceStatusChange) shows as offline.
        boolean online = camera.isOnline() && (!camera.isStatusKnown() || camera.isTurnedOn());
        stateView.setText(online ? R.string.tb_camera_online : R.string.tb_camera_offline);
        // Without a thumbnail the default drawable is set, so a reused cell never keeps the
        // previous camera's image.
        if (camera.getThumbnail() != null) {
            thumbnailView.setImageBitmap(camera.getThumbnail());
        } else {
            thumbnailView.setImageResource(R.drawable.tb_thumbnail_default);
        }
    }
}
