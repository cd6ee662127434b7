package com.arcsoft.closeli;

/**
 * Ends the camera's update after its download timed out, with index -1, where UpdateResultTask
 * passes its stored index.
 */
class DownloadTimeoutTask implements Runnable {
    final MainUpdateCallback owner;
    final String cameraId;

    DownloadTimeoutTask(MainUpdateCallback listener, String uuid) {
        owner = listener;
        cameraId = uuid;
    }

    @Override
    public void run() {
        owner.handleUpdateResult(cameraId, true, -1);
    }
}
