/*
 * Layout params for HAbsListView children that also carry an adapter view type, which RecycleBin
 * reads to choose a scrap list or to skip the view. Only the three-argument constructor sets
 * viewType; the others leave it at 0.
 */
package com.arcsoft.privarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ListLayoutParams extends ViewGroup.LayoutParams
{
	int viewType;
	
	public ListLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListLayoutParams(int w, int h, int viewType) {
		super(w, h);
		this.viewType = viewType;
	}

	public ListLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}
}
