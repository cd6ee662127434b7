package com.arcsoft.ipcameratablet;

/**
 * An alert received while the page is open: type 0 motion, 1 sound.
 */
class NotificationItem {
    int type;
    String title;
    String deviceId;

    NotificationItem(MainTabletPage owner) {
    }
}
