package com.arcsoft.closeli;

/**
 * One alert in the page's notification panel: type 0 motion, 1 sound, for the camera cameraId.
 */
class NotificationItem {
    final MainPhonePage page;
    int type;
    String title;
    String message;
    String cameraId;

    NotificationItem(MainPhonePage page) {
        this.page = page;
    }
}
