/*
 * Holds the thumbnail ImageView and the check-mark view of one clip-image row. Both are found by
 * id once, so the puzzle adapter can resize, load and toggle them on each bind without repeated
 * lookups.
 */
package com.arcsoft.closeli.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.privarex.privarex.R;

public class ClipImageViewHolder extends RecyclerView.ViewHolder {
    final CameraSettingClipImagesPuzzleActivity activity;

    ImageView imageView;

    View checkedView;

    public ClipImageViewHolder(CameraSettingClipImagesPuzzleActivity activity, View view) {
        super(view);
        this.activity = activity;

        imageView = (ImageView) view.findViewById(R.id.activity_clip_images_item_image_view);

        checkedView = (View) view.findViewById(R.id.activity_clip_images_item_checked);
    }
}
