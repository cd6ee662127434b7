package com.arcsoft.closeli;

import android.widget.ExpandableListView;

class MainPhonePage$32
  implements ExpandableListView.OnGroupCollapseListener
{
  final MainPhonePage page;

  MainPhonePage$32(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  /**
   * Keeps the adapter's expanded flag in step when the list view collapses a group.
   */
  @Override
  public void onGroupCollapse(int paramInt)
  {
    page.mCameraExpandAdapter.setGroupExpanded(paramInt, false);
  }
}
