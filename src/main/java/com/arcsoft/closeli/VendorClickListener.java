/*
 * Picks the action by product type. ChangXing opens my service, PrivarexAli shows the fisheye
 * modes, and every other product opens the DVR plan.
 */
package com.arcsoft.closeli;

import android.view.View;

class VendorClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    VendorClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.productType == ProductType.ChangXing) {
            controller.openMyService();
        } else if (AppConfig.productType == ProductType.PrivarexAli) {
            controller.showFisheyeModes();
        } else {
            controller.openDvrPlan();
        }
    }
}
