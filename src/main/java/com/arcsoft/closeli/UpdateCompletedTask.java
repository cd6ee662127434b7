package com.arcsoft.closeli;

/**
 * Runs on the page handler's thread: ends the given camera's update (its row shows the camera
 * again) and marks it as completed.
 */
class UpdateCompletedTask implements Runnable {
    final MainUpdateCallback owner;
    final String cameraId;

    UpdateCompletedTask(MainUpdateCallback owner, String cameraId) {
        this.owner = owner;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        owner.handleUpdateResult(cameraId, true, -1);
        owner.setUpdateCompleted(cameraId, true);
    }
}
