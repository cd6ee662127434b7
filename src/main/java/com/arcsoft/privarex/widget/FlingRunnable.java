/*
 * Drives a horizontal fling for HAbsListView. A Scroller is stepped once per posted frame and each
 * change in X is fed to trackMotionScroll. fling seeds the scroller, sets touchMode to 4 and posts
 * the task. run re-posts itself while the scroller has more to do. It ends through endFling when
 * touchMode is no longer 4, when the list is empty, or when the tracked child is not at
 * motionViewNewLeft after the scroll. endFling sets touchMode to -1, reports scroll state 0 and
 * clears the scrolling cache.
 */
package com.arcsoft.privarex.widget;

import android.util.Log;
import android.view.View;
import android.widget.Scroller;

class FlingRunnable
  implements Runnable
{
  private int lastFlingX;
  private Scroller scroller;
  final HAbsListView view;

  public FlingRunnable(HAbsListView listView)
  {
    view = listView;
    scroller = new Scroller(view.getContext());
  }

  public void fling(int velocity)
  {
    int i;
    // A negative velocity starts at Integer.MAX_VALUE so X can fall within the 0..MAX bounds; a
    // positive velocity starts at 0.
    if (velocity < 0)
      i = 2147483647;
    else
      i = 0;
    lastFlingX = i;
    scroller.fling(lastFlingX, 0, velocity, 0, 0, 2147483647, 0, 2147483647);
    view.touchMode = 4;
    view.post(this);
  }

  private void endFling()
  {
    view.touchMode = -1;
    view.reportScrollStateChange(0);
    view.clearScrollingCache();
  }

  public void run()
  {
	Log.d(HAbsListView.TAG, "run FlingRunnable.");
    if (view.touchMode != 4)
      return;
    if ((view.itemCount == 0) || (view.getChildCount() == 0))
    {
      endFling();
      return;
    }
    Scroller scroller_temp = scroller;
    boolean more = scroller_temp.computeScrollOffset();
    int i = scroller_temp.getCurrX();
    // The delta is the previous X minus the current X. For example, lastFlingX 100 and currX 60
    // give j = 40. A positive delta anchors tracking on the first child, otherwise on the last
    // child.
    int j = lastFlingX - i;
    int k;
    
    if (j > 0)
    {
      view.motionPosition = view.firstPosition;
      view.motionViewOriginalLeft = view.getChildAt(0).getLeft();
      // Each step is capped at the width minus horizontal padding minus 1, e.g. width 500 with
      // 10+10 padding gives 479.
      k = Math.min(view.getWidth() - view.getPaddingRight() - view.getPaddingLeft() - 1, j);
    }
    else
    {
      int m = -1 + view.getChildCount();
      view.motionPosition = (m + view.firstPosition);
      view.motionViewOriginalLeft = view.getChildAt(m).getLeft();
      k = Math.max(-(view.getWidth() - view.getPaddingRight() - view.getPaddingLeft() - 1), j);
    }

    view.trackMotionScroll(k, k);

    // stop when the tracked child did not end up where the scroll expected
    View motionView = view.getChildAt(view.motionPosition - view.firstPosition);
    if (motionView != null){
    	int l = motionView.getLeft();
    	if(l != view.motionViewNewLeft ){
    		more = false;
    	}
   
    }

    if (more)
    {
      view.invalidate();
      // Stores the current X so the next frame's delta is taken from this position.
      lastFlingX = i;
      view.post(this);
    }
    else
    {
      endFling();
    }
  }
}
