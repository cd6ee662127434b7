/*
 * Click handler that calls openMyService for the ChangXing product type and openDvrPlan for every
 * other product type.
 */
package com.arcsoft.closeli;

import android.view.View;

class VendorSwitchClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    VendorSwitchClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        if (AppConfig.productType == ProductType.ChangXing) {
            this.controller.openMyService();
        } else {
            this.controller.openDvrPlan();
        }
    }
}
