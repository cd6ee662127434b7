package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * This shared button listener only closes the dialog, whichever button was pressed.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}
