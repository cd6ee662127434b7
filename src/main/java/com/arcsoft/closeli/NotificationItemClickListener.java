/*
 * Handles a tap on a notification row by removing that notification. If the row's tag carries a
 * camera slot, it clears the camera's motion or sound alert once no other notification of that
 * type remains for the camera, then opens device setup.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.CameraInfo;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
		final MainPhonePage page;

		NotificationItemClickListener(MainPhonePage page) {
			this.page = page;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CameraSlot tagSlot = (CameraSlot) view.getTag();
			CameraInfo cameraInfo = tagSlot != null ? tagSlot.camera : null;
			// The type is read before removal, because after remove the position refers to the
			// next item.
			int type = page.mNotificationItems.get(position).type;
			page.mNotificationItems.remove(position);
			page.refreshNotifications();

			if (cameraInfo != null) {
				boolean findItem = false;
				int size = page.mNotificationItems.size();
				for (int i = 0; i < size; ++i) {
					NotificationItem item = page.mNotificationItems.get(i);
					if (item != null && item.cameraId.equals(cameraInfo.getUid()) && item.type == type) {
						findItem = true;
						break;
					}
				}

				// Type 0 clears motion and type 1 clears sound. With two motion notifications for
				// one camera, tapping the first keeps the flag and tapping the second clears it.
				if (!findItem) {
					if (type == 0) {
						cameraInfo.setMotionAlert(false);
						page.scheduleRefresh();
					} else if (type == 1) {
						cameraInfo.setSoundAlert(false);
						page.scheduleRefresh();
					}
				}
				page.startDeviceSetup(cameraInfo);
			}
		}
	}
