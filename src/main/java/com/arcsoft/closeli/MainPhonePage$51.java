package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.widget.FlipImageView;
import com.privarex.privarex.R;

class MainPhonePage$51 implements DialogInterface.OnClickListener {
	final MainPhonePage page;

	MainPhonePage$51(MainPhonePage page) {
		this.page = page;
	}
	
	  /**
	   * The dialog is dismissed first, then the app icon gets the same drawable as in
	   * MainPhonePage$50.
	   */
	  public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	    ((FlipImageView)page.mActivity.findViewById(R.id.app_icon)).setIconResource(R.drawable.logo_privarex_vip);
	  }
}
