/*
 * Touch listener that, on every touch, sets the global refresh interval to 15 seconds and restarts
 * message 10013 on the page handler with a 30-minute delay.
 */
package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

class UserInteractionTouchListener implements View.OnTouchListener {
    final MainPhonePage page;

    UserInteractionTouchListener(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppConfig.refreshInterval = 15 * 1000;
        page.mHandler.removeMessages(10013);
        page.mHandler.sendEmptyMessageDelayed(10013, 30 * 60 * 1000);
        // Returning false leaves the touch to the view's own handling.
        return false;
    }
}
