package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog whose button was clicked.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainPhonePage page;

    DialogDismissListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
