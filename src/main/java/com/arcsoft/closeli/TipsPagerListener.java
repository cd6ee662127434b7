package com.arcsoft.closeli;

import android.support.v4.view.co;

import com.arcsoft.closeli.utils.SecurePreferences;

class TipsPagerListener implements co {
    final MediaPlayerController controller;

    TipsPagerListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    /**
     * Any call stores DisplayH5PageTips = true in GeneralInfo; the index argument is not read.
     */
    public void a(int i) {
        SecurePreferences.open(this.controller.activity, "GeneralInfo").putBoolean("DisplayH5PageTips", true);
    }

    public void a(int i, float f, int i2) {
    }

    public void b(int i) {
    }
}
