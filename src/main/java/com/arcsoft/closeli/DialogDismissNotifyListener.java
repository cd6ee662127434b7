package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes its dialog and then asks the page to schedule a refresh.
 */
class DialogDismissNotifyListener implements DialogInterface.OnClickListener {
    final MainPhonePage page;

    DialogDismissNotifyListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.scheduleRefresh();
    }
}
