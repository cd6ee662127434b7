package com.arcsoft.closeli.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * The rows of the share list, one per camera entry of the fragment: its name and thumbnail.
 */
class PlaceShareAdapter extends BaseAdapter {
    private final PlaceShareFragment fragment;

    PlaceShareAdapter(PlaceShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.cameraItems.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.cameraItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraEntry entry = fragment.cameraItems.get(position);
        CameraInfo camera = entry.camera;
        CameraItemView itemView = entry.pickView(true);
        itemView.bindView(parent.getContext(), camera, true);
        itemView.nameText.setText(camera.getName());
        if (camera.getThumbnail() != null) {
            itemView.thumbnail.setImageBitmap(camera.getThumbnail());
        }
        return itemView.rootView;
    }
}
