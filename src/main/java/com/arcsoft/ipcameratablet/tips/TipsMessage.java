package com.arcsoft.ipcameratablet.tips;

import android.app.Dialog;
import android.content.Context;

/** A tip shown over the player, closed with dismiss. */
public class TipsMessage extends Dialog {
    public TipsMessage(Context context) {
        super(context);
    }
}
