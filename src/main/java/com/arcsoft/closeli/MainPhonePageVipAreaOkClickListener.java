/*
 * Click listener that closes a VIP area view and switches the page's app icon to the VIP logo
 * drawable.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.widget.FlipImageView;
import com.privarex.privarex.R;

class MainPhonePageVipAreaOkClickListener implements View.OnClickListener {
	final MainPhonePage page;
	/**
	 * The view that gets hidden, which need not be the view that was clicked.
	 */
	final View view;

	MainPhonePageVipAreaOkClickListener(MainPhonePage page, View view) {
		this.page = page;
		this.view = view;
	}
	
	  /**
	   * Hides the view given at construction, then swaps the app icon.
	   */
	  public void onClick(View clicked) {
	    this.view.setVisibility(View.GONE);
	    ((FlipImageView)page.mActivity.findViewById(R.id.app_icon)).setIconResource(R.drawable.logo_privarex_vip);
	  }
}
