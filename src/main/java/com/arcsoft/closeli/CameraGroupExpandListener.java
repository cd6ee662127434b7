/*
 * Copies a group's expansion in the list view into the camera adapter, so the adapter records that
 * group as expanded.
 */
package com.arcsoft.closeli;

import android.widget.ExpandableListView;

class CameraGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
		final MainPhonePage page;

		CameraGroupExpandListener(MainPhonePage page) {
			this.page = page;
		}

		@Override
		public void onGroupExpand(int groupPosition) {
			page.mCameraExpandAdapter.setGroupExpanded(groupPosition, true);
		}

	}
