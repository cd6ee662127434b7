package com.arcsoft.ipcameratablet;

/**
 * A newer app release offered for one camera: updateType 2 is forced, 1 optional.
 */
class ClientUpdateInfo {
    String srcId;
    int updateType;
    String version;
    String url;
    int urlType;
    String checksum;

    ClientUpdateInfo(MainTabletPage owner) {
    }
}
