package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.widget.FlipImageView;
import com.privarex.privarex.R;

class MainPhonePageVipNoProblemOkClickListener implements DialogInterface.OnClickListener {
	final MainPhonePage page;

	MainPhonePageVipNoProblemOkClickListener(MainPhonePage page) {
		this.page = page;
	}
	
	  /**
	   * The dialog is dismissed first, then the app icon gets the same drawable as in
	   * MainPhonePageVipAreaOkClickListener.
	   */
	  public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	    ((FlipImageView)page.mActivity.findViewById(R.id.app_icon)).setIconResource(R.drawable.logo_privarex_vip);
	  }
}
