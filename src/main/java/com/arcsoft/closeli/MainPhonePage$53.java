package com.arcsoft.closeli;

import android.widget.ExpandableListView;

class MainPhonePage$53 implements ExpandableListView.OnGroupExpandListener {
	final MainPhonePage page;

	MainPhonePage$53(MainPhonePage page) {
		this.page = page;
	}
	
	  /**
	   * Copies each expansion into mFollowExpandAdapter. Collapses are not passed on here.
	   */
	  public void onGroupExpand(int groupPosition) {
		  page.mFollowExpandAdapter.setGroupExpanded(groupPosition, true);
	  }
}
