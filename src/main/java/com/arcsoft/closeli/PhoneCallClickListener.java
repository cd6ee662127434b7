/*
 * Logs a phone-call tap to Flurry or to the other tracker, depending on the product's analytics
 * name. It then starts connecting through the controller.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.FlurryTracker;

class PhoneCallClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PhoneCallClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            FlurryTracker.logEvent("tap on phone call icon");
        } else
            EventTracker2.logEvent("tap_on_phone_call_icon");
        controller.startConnecting();
    }
}
