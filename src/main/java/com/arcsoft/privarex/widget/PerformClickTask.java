/*
 * A posted task that performs an item click on child at position, both of which must be assigned
 * before it runs. It fires only if the data is unchanged, the adapter exists with items, the
 * position is below the adapter count and the window is the same. The row id is looked up from the
 * adapter at run time.
 */
package com.arcsoft.privarex.widget;

import android.view.View;

class PerformClickTask extends WindowRunnable
  implements Runnable
{
  View child;
  int position;
  final HAbsListView view;
  
  PerformClickTask(HAbsListView listView)
  {
    super(listView);
    view = listView;
  }
  
  public void run(){
	  if(view.dataChanged == false
			  && view.adapter!=null
			  && view.itemCount > 0 
			  && position < view.adapter.getCount()
			  && sameWindow()
					  )
	  {
		  long i = view.getAdapter().getItemId(position);
		  view.performItemClick(child, position, i);
	  }
	  
  }
}
