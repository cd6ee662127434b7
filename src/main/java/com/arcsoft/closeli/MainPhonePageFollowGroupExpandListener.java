/*
 * When the follow list expands a group, this passes that group's position to
 * mFollowExpandAdapter.setGroupExpanded with true.
 */
package com.arcsoft.closeli;

import android.widget.ExpandableListView;

class MainPhonePageFollowGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final MainPhonePage page;

	MainPhonePageFollowGroupExpandListener(MainPhonePage page) {
		this.page = page;
	}
	
	  public void onGroupExpand(int groupPosition) {
		  page.mFollowExpandAdapter.setGroupExpanded(groupPosition, true);
	  }
}
