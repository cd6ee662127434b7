package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.setting.EmergencyContactActivity;

/** No emergency contact yet: OK opens the page where they are set. */
class OkClickListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    OkClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.activity.startActivity(new Intent(controller.activity, EmergencyContactActivity.class));
    }
}
