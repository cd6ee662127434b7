/*
 * Dialog button handler that empties the page's notification list, redraws it, resets the count to
 * zero and closes the dialog.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class ClearNotificationsListener implements DialogInterface.OnClickListener {
		final MainPhonePage page;

		ClearNotificationsListener(MainPhonePage page) {
			this.page = page;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (page.mNotificationItems != null) {
				page.mNotificationItems.clear();
				page.refreshNotifications();
			}
			// The count is reset to zero even when the list is null.
			page.updateNotificationCount(0);

			dialog.dismiss();
		}

	}
