/*
 * Reads each image source as a decimal resource id and loads that drawable from the page's
 * activity. It sets the drawable's bounds to its intrinsic size.
 */
package com.arcsoft.closeli;

import android.graphics.drawable.Drawable;
import android.text.Html;

class MainPhonePageResourceImageGetter implements Html.ImageGetter {
	final MainPhonePage page;

	MainPhonePageResourceImageGetter(MainPhonePage page) {
		this.page = page;
	}
	
	  public Drawable getDrawable(String source) {
	    Drawable drawable = page.mActivity.getResources().getDrawable(Integer.parseInt(source));
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	    return drawable;
	  }
}
