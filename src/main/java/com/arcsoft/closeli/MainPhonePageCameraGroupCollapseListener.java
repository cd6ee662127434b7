/*
 * Keeps the expandable camera adapter's record of open groups in step with the list by marking a
 * collapsed group's position as not expanded.
 */
package com.arcsoft.closeli;

import android.widget.ExpandableListView;

class MainPhonePageCameraGroupCollapseListener
  implements ExpandableListView.OnGroupCollapseListener
{
  final MainPhonePage page;

  MainPhonePageCameraGroupCollapseListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onGroupCollapse(int paramInt)
  {
    page.mCameraExpandAdapter.setGroupExpanded(paramInt, false);
  }
}
