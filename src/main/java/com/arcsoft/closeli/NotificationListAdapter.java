/*
 * Adapter for the page's notification list: each row shows a message, a motion or sound marker by
 * type, and the thumbnail and name of the matching camera slot from fragment.cameras.
 */
package com.arcsoft.closeli;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privarex.privarex.R;

public class NotificationListAdapter extends BaseAdapter {
    final MainPhonePage fragment;

    public NotificationListAdapter(final MainPhonePage fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.notifications.size();
    }

    @Override
    public Object getItem(final int position) {
        return fragment.notifications.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Reuses convertView when given and inflates the row layout without a parent otherwise.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            final LayoutInflater inflater = LayoutInflater.from(fragment.mActivity);
            rowView = inflater.inflate(R.layout.notification_list_item, null);
        }

        final NotificationItem notItem = fragment.notifications.get(position);
        if (notItem != null) {
            final ImageView iv = (ImageView) rowView.findViewById(R.id.image);
            final TextView notificationName = (TextView) rowView.findViewById(R.id.notification_name);
            final TextView notification = (TextView) rowView.findViewById(R.id.notification_msg);
            final ImageView mIvWarning = (ImageView) rowView.findViewById(R.id.iv_warning_type);
            // Type 0 shows the motion icon, type 1 the sound icon, and any other type hides the
            // marker.
            if (notItem.type == 0) {
                mIvWarning.setImageResource(R.drawable.ico_motion);
            } else if (notItem.type == 1) {
                mIvWarning.setImageResource(R.drawable.ico_sound);
            } else {
                mIvWarning.setVisibility(View.GONE);
            }

            notification.setText(notItem.message);
            // Image, name and tag are cleared first so a reused row keeps nothing from an earlier
            // notification when no camera matches this one.
            iv.setImageBitmap(null);
            notificationName.setText("");
            rowView.setTag(null);

            if (null != fragment.cameras) {
                // Every slot is scanned without stopping at a match, so if two slots share the
                // camera id the later one sets the image, name and tag; null slots are skipped.
                for (final CameraSlot cameraSlot : fragment.cameras) {
                    if (null == cameraSlot) {
                        continue;
                    }
                    if (cameraSlot.camera.getCameraId().equals(notItem.cameraId)) {
                        iv.setImageBitmap(cameraSlot.camera.getThumbnail());
                        if (cameraSlot.camera.getName() != null)
                            notificationName.setText(cameraSlot.camera.getName());
                        // The tag carries the matching slot, or stays null when no camera matches.
                        rowView.setTag(cameraSlot);
                    }
                }
            }
        }

        return rowView;
    }
}
