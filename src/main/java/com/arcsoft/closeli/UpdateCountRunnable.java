/*
 * Defers a notification count update: when run, it passes the value given at construction to the
 * page's count update.
 */
package com.arcsoft.closeli;

class UpdateCountRunnable implements Runnable {
		final MainPhonePage page;
		final int position;

		UpdateCountRunnable(MainPhonePage page, int position) {
			super();
			this.page = page;
			this.position = position;
		}

		@Override
		public void run() {
			page.updateNotificationCount(position);
		}

	}
