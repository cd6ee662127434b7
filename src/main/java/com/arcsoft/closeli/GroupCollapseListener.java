/*
 * Keeps mFollowExpandAdapter's expanded flags in step with the list view by marking a collapsed
 * group as not expanded.
 */
package com.arcsoft.closeli;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final MainPhonePage mainPage;

    GroupCollapseListener(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        this.mainPage.mFollowExpandAdapter.setGroupExpanded(groupPosition, false);
    }
}
