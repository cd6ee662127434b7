package com.arcsoft.closeli.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

import com.privarex.privarex.R;

/**
 * Asks where motion is detected: on the full screen (mode 1) or in regions (mode 2). A tap on a
 * choice tells the listener at once; back or a touch outside tells it the dialog was cancelled.
 */
public class MotionTipDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    private final MotionTipListener listener;
    private final RadioButton fullScreen;
    private final RadioButton region;

    public MotionTipDialog(Context context, MotionTipListener listener) {
        super(context);
        this.listener = listener;
        setTitle(R.string.motion_tip_title);
        setContentView(R.layout.motion_tip_dialog);
        fullScreen = (RadioButton) findViewById(R.id.motion_tip_full_screen);
        region = (RadioButton) findViewById(R.id.motion_tip_region);
        fullScreen.setOnClickListener(this);
        region.setOnClickListener(this);
        setOnCancelListener(this);
    }

    /** Marks the current choice: 1 full screen, 2 regions. */
    public void setMode(int mode) {
        fullScreen.setChecked(mode == 1);
        region.setChecked(mode == 2);
    }

    @Override
    public void onClick(View v) {
        if (v == fullScreen) {
            listener.onFullScreenSelected(this);
        } else {
            listener.onRegionModeSelected(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancelled(this);
    }
}
