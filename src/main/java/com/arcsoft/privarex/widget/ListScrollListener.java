/*
 * Callback for HAbsListView that receives either a new scroll state or the first visible item, the
 * visible count and the total item count.
 */
package com.arcsoft.privarex.widget;

public abstract interface ListScrollListener {
	
	public abstract void onScrollStateChanged(HAbsListView view,
			int scrollState);

	public abstract void onScroll(HAbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount);

}
