/*
 * Main-thread handler for the page that ignores every message once the activity is finishing or
 * the page is invalid. Message code 14 starts a camera update check with the camera list from obj
 * and reports to the page's camera check listener. Any other code goes to the default handling.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.update.AppUpdater;

import java.util.ArrayList;

// -----------------------------------------------------------------------
	// Message handler
	// -----------------------------------------------------------------------

	class MessageHandler extends Handler {
		final MainPhonePage page;

		MessageHandler(MainPhonePage page) {
			super();
			this.page = page;
		}

		@Override
		public void handleMessage(Message msg) {
			if (page.mActivity.isFinishing() || page.isPageInvalid()) {
				return;
			}

			switch (msg.what) {
				case 14:
					// Values above zero set the flags; for example arg1 = 1 and arg2 = 0 give a
					// repeated, non-live check.
					boolean isRepeat = msg.arg1 > 0;
					boolean isLive = msg.arg2 > 0;
					AppUpdater.checkCameraUpdates((ArrayList) msg.obj, page.mCameraCheckListener, isRepeat, isLive);
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}
