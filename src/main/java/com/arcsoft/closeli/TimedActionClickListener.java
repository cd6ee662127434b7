/*
 * Click handler that builds one ClickCounter(5, 5000, AutoHideCallback) in controller.imageLoader
 * on the first click. It then passes every click, including that first one, to the counter's
 * onClick.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.ClickCounter;

class TimedActionClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TimedActionClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        if (this.controller.imageLoader == null) {
            this.controller.imageLoader = new ClickCounter(5, 5000, new AutoHideCallback(this));
        }
        this.controller.imageLoader.onClick();
    }
}
