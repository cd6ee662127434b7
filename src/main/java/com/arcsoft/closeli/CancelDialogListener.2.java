package com.arcsoft.closeli;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final CameraListAdapter2 adapter;
	
	CancelDialogListener(CameraListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface i, int t) {
		i.dismiss();
	}
}
