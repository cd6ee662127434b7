package com.arcsoft.closeli;

/**
 * Reports success with index -1, where UpdateResultTask passes its stored index.
 */
class UpdateCompletedTask implements Runnable {
    final MainUpdateCallback owner;
    final String cameraId;

    UpdateCompletedTask(MainUpdateCallback listener, String uuid) {
        owner = listener;
        cameraId = uuid;
    }

    @Override
    public void run() {
        owner.handleUpdateResult(cameraId, true, -1);
    }
}
