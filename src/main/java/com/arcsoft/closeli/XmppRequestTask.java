/*
 * Applies a status value, already parsed from a command 1813 request, to that request's camera
 * through the page's updateDeviceState on the UI handler's thread.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppRequest;

class XmppRequestTask implements Runnable {
    final CameraMessageListener owner;
    final XmppRequest message;
    final int status;

    XmppRequestTask(CameraMessageListener listener, XmppRequest msg, int val) {
        owner = listener;
        message = msg;
        status = val;
    }

    @Override
    public void run() {
        owner.mainPage.updateDeviceState(message.getCameraId(), status);
    }
}
