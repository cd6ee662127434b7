package com.arcsoft.closeli;

/**
 * Same report as DownloadTimeoutTask, but with the index given at construction. Both always pass
 * true.
 */
class UpdateResultTask implements Runnable {
    final MainUpdateCallback owner;
    final String cameraId;
    final int index;

    UpdateResultTask(MainUpdateCallback listener, String uuid, int item_index) {
        owner = listener;
        cameraId = uuid;
        index = item_index;
    }

    @Override
    public void run() {
        owner.handleUpdateResult(cameraId, true, index);
    }
}
