/*
 * Forwards any click on its view to the page's menu handler without looking at the view.
 */
package com.arcsoft.closeli;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
		final MainPhonePage page;

		MenuClickListener(MainPhonePage page) {
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			page.onMenuClicked();
		}

	}
