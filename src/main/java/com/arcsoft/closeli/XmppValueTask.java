/*
 * Parses a raw 1813 message value as an integer on the UI thread and passes it, with the camera
 * id, to updateDeviceState; a non-numeric value throws.
 */
package com.arcsoft.closeli;

class XmppValueTask implements Runnable {
    final CameraMessageListener owner;
    final String cameraId;
    final Object value;

    XmppValueTask(CameraMessageListener listener, String uuid, Object val) {
        owner = listener;
        cameraId = uuid;
        value = val;
    }

    @Override
    public void run() {
        owner.mainPage.updateDeviceState(cameraId, Integer.parseInt(String.valueOf(value)));
    }
}
