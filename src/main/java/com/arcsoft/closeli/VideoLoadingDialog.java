package com.arcsoft.closeli;

import android.app.ProgressDialog;
import android.content.Context;

import com.privarex.privarex.R;

/** The progress shown while a video of source src loads. */
public class VideoLoadingDialog extends ProgressDialog {
    final String src;

    public VideoLoadingDialog(Context context, String src) {
        super(context);
        this.src = src;
        setMessage(context.getString(R.string.loading_message));
    }
}
