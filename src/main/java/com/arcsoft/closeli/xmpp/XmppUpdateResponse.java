package com.arcsoft.closeli.xmpp;

/**
 * A camera's firmware update report (command 4097): its value is the update's state, 0 while an
 * update is ready, -1 when there is none, and the update's error codes otherwise.
 */
public class XmppUpdateResponse extends XmppResult {

    XmppUpdateResponse(String cameraId, int resultCode, Object value) {
        super(cameraId, 4097, -1, resultCode, value);
    }

    public int getResult() {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
