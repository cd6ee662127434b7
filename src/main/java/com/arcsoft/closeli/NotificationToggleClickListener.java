/*
 * Opens the page's notification drawer on click; a click while it is already open does nothing, so
 * this listener never closes it.
 */
package com.arcsoft.closeli;

import android.view.View;

class NotificationToggleClickListener implements View.OnClickListener {
		final MainPhonePage page;

		NotificationToggleClickListener(MainPhonePage page) {
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			if (!page.mNotificationDrawer.isOpen()) {
				page.mNotificationDrawer.open();
			}
		}

	}
