package com.arcsoft.closeli.xmpp;

import org.json.JSONArray;

/**
 * A request to a camera, or a message a camera sent on its own (then its camera id is the sender).
 */
public class XmppRequest extends XmppMessage {

    public XmppRequest(int command, int subCommand, Object value) {
        super(command, subCommand, value);
    }

    /** A request whose value is the list of the three numbers, e.g. command 1793 setting 68. */
    public XmppRequest(int command, int subCommand, int first, int second, int third) {
        super(command, subCommand, new JSONArray().put(first).put(second).put(third));
    }

    public XmppRequest(int command, XmppPayload payload) {
        super(command, -1, payload);
    }

    /** A message received from a camera. */
    XmppRequest(String cameraId, long messageId, int command, int subCommand, Object value) {
        super(command, subCommand, value);
        this.cameraId = cameraId;
        this.messageId = messageId;
    }
}
