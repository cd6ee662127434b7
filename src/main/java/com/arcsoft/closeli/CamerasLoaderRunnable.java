/*
 * Starts a new CamerasLoadTask each time it is run, so the load can be posted to a handler or
 * thread.
 */
package com.arcsoft.closeli;

class CamerasLoaderRunnable implements Runnable {
		final MainPhonePage page;

		CamerasLoaderRunnable(MainPhonePage page) {
			this.page = page;
		}

		@Override
		public void run() {
			new CamerasLoadTask(page).execute(new Void[0]);
		}

	}
