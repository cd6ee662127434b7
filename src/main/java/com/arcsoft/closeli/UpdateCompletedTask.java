package com.arcsoft.closeli;

/**
 * Runs on the page handler's thread and marks the given camera's update as completed.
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
        owner.setUpdateCompleted(cameraId, true);
    }
}
