/*
 * Runs after a touch-down. If touchMode is still 0 when it runs, it moves the list to touchMode 1,
 * presses the child at motionPosition and shows the selector on it. For long-clickable lists it
 * then schedules CheckForLongPress after the system long-press timeout. Otherwise, or when the
 * data has changed, it sets touchMode to 2.
 */
package com.arcsoft.privarex.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class CheckForTap
  implements Runnable
{
  final HAbsListView view;
  CheckForTap(HAbsListView listView)
  {
    this.view = listView;
  }
  
  public void run()
  {
	if (view.touchMode == 0){
      view.touchMode = 1;
      View child = view.getChildAt(view.motionPosition - view.firstPosition);
      // A child with focusable descendants is not pressed, and touchMode stays at 1.
      if ((child != null) && (!child.hasFocusable())){
        view.layoutMode = 0;
        if (!view.dataChanged)
        {
          view.layoutChildren();
          child.setPressed(true);
          view.positionSelector(child);
          view.setPressed(true);
          int i = ViewConfiguration.getLongPressTimeout();
          boolean longClickable = view.isLongClickable();
          // A TransitionDrawable selector runs its transition over the long-press timeout when the
          // list is long-clickable, and is reset to its first layer otherwise.
          if (view.selector != null)
          {
            Drawable current = view.selector.getCurrent();
            if ((current != null) && ((current instanceof TransitionDrawable)))
              if (longClickable)
                ((TransitionDrawable)current).startTransition(i);
              else
                ((TransitionDrawable)current).resetTransition();
          }
          if (longClickable)
          {
            // One CheckForLongPress instance is created lazily and reused. Recording the attach
            // count before posting lets its sameWindow check reject a run after the view has
            // re-attached.
            if (view.checkForLongPress == null)
              ((HAbsListView)view).checkForLongPress = new CheckForLongPress(view);
            
            ((HAbsListView)view).checkForLongPress.rememberWindowAttachCount();
            view.postDelayed(((HAbsListView)view).checkForLongPress, i);
          }else{
        	  view.touchMode = 2;
          }
        }
        else{
        	view.touchMode = 2;
        }
      }
    }
  }
}
