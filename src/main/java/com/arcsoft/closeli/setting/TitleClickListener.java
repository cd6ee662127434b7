package com.arcsoft.closeli.setting;

import android.view.View;

/** The title bar closes the details page and hands its values back. */
class TitleClickListener implements View.OnClickListener {
    final CameraSettingDetailsFragment fragment;

    TitleClickListener(CameraSettingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishWithResult();
    }
}
