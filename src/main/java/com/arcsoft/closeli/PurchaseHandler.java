package com.arcsoft.closeli;

import com.arcsoft.closeli.purchase.PurchaseCallback;

/**
 * Results of the player's purchase-service requests: handled as the settings results are.
 */
class PurchaseHandler implements PurchaseCallback {
    final MediaPlayerController controller;

    PurchaseHandler(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(String srcId, int type, int code, Object value, int result) {
        new PlayerSettingCallback(controller).onResult(srcId, type, code, value, result);
    }
}
