/*
 * A posted task that acts while the list is pressed and selectedPosition is non-negative. If the
 * data is unchanged and the window is the same, it attempts a long press on the selected child and
 * clears the pressed state of the list and child only if the press was handled. If the data has
 * changed, it clears the pressed state without attempting a press.
 */
package com.arcsoft.privarex.widget;

import android.view.View;

class UnsetPressedState extends WindowRunnable
  implements Runnable
{
  final HAbsListView view;
  
  UnsetPressedState(HAbsListView listView)
  {
    super(listView);
    view = listView;
  }

  public void run()
  {
    if ((view.isPressed()) && (view.selectedPosition >= 0))
    {
        // The child index is relative to the first visible position. For example, selected
        // position 7 with firstPosition 5 gives child 2.
        int i = view.selectedPosition - view.firstPosition;
        View child = view.getChildAt(i);
        if (!view.dataChanged)
        {
	        boolean handled = false;
	        if (sameWindow()){
	        	handled = view.performLongPress(child, view.selectedPosition, view.selectedRowId);
	        }
	        if (handled){
	          view.setPressed(false);
	          child.setPressed(false);
	        }
        }
        else{
          view.setPressed(false);
          if (child != null){
            child.setPressed(false);
          }
        }
    }
  }
}
