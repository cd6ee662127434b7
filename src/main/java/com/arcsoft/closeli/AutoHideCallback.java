/*
 * Callback given to the ClickCounter that TimedActionClickListener builds; when the counter
 * triggers, it calls callbackHost.onHiddenMenuTriggered if a host is set.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.ClickListener;

class AutoHideCallback implements ClickListener {
    final TimedActionClickListener listener;

    AutoHideCallback(TimedActionClickListener timedActionClickListener) {
        this.listener = timedActionClickListener;
    }

    public void onTrigger() {
        if (this.listener.controller.callbackHost != null) {
            this.listener.controller.callbackHost.onHiddenMenuTriggered();
        }
    }
}
