/*
 * Resolves image tags for Html.fromHtml in the empty-list hint. Each source is parsed as a
 * drawable resource id and returned at its intrinsic size; a non-numeric source throws
 * NumberFormatException.
 */
package com.arcsoft.closeli;

import android.graphics.drawable.Drawable;
import android.text.Html;

class DrawableImageGetter implements Html.ImageGetter {
	final CameraListAdapter2 adapter;
	
	DrawableImageGetter(CameraListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		int imgResId = Integer.parseInt(source);
		Drawable d = adapter.host.mActivity.getResources().getDrawable(imgResId); 
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()); 
		return d; 
	}
}
