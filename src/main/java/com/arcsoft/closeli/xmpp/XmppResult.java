package com.arcsoft.closeli.xmpp;

/**
 * A camera's reply to a request: the request's command and setting, the result code (0 on
 * success) and the value the camera gives back.
 */
public class XmppResult {
    /** Result code of a request that got no reply in time. */
    public static final int TIMEOUT = -2;

    final String cameraId;
    final int command;
    final int subCommand;
    final int resultCode;
    final Object value;

    XmppResult(String cameraId, int command, int subCommand, int resultCode, Object value) {
        this.cameraId = cameraId;
        this.command = command;
        this.subCommand = subCommand;
        this.resultCode = resultCode;
        this.value = value;
    }

    public int getCommand() {
        return command;
    }

    public int getSubCommand() {
        return subCommand;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Object getValue() {
        return value;
    }

    public String getCameraId() {
        return cameraId;
    }
}
