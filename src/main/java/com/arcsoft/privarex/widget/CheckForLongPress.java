/*
 * Performs a long press on the list child at motionPosition when run as a delayed task. It acts
 * only if the view is still in the same window and its data has not changed, then sets touchMode
 * to -1 if the press was handled or 2 if it was not.
 */
package com.arcsoft.privarex.widget;

import android.view.View;

class CheckForLongPress extends WindowRunnable
  implements Runnable
{
  final HAbsListView view;
  
  CheckForLongPress(HAbsListView listView)
  {
    super(listView);
    view = listView;
  }
  
  public void run(){
	  int i = view.motionPosition;
	  View child = view.getChildAt(i - view.firstPosition);
	  if (child != null){
		  int j = i;
		  long k = view.adapter.getItemId(i);
		  boolean handled = false;
		  // sameWindow compares against the attach count that CheckForTap records just before
		  // posting this task.
		  if(sameWindow() && view.dataChanged == false){
			  handled = view.performLongPress(child, j, k);
		  }
		  
		  if(handled){
			  view.touchMode = -1;
			  view.setPressed(false);
			  child.setPressed(false);
		  }
		  else{
			  view.touchMode = 2;
			  return;
		  }
		  
	  }
  }
}
