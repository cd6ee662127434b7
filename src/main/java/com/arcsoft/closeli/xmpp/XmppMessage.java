package com.arcsoft.closeli.xmpp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A message between the app and a camera: a command (1793 sets a setting, 1815 switches the
 * camera, 1816 reports its status...), the setting it is about, and a value. Each message sent
 * gets its own message id, by which the camera's reply is matched to it.
 */
public class XmppMessage {
    /** Message type of an ordinary request. */
    public static final int TYPE_REQUEST = 1;
    /** Time a request waits for its reply, in ms. */
    public static final int DEFAULT_TIMEOUT = 15000;
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    final int command;
    final int subCommand;
    final Object value;
    long messageId;
    String cameraId;
    int channelId;
    int timeout = DEFAULT_TIMEOUT;

    XmppMessage(int command, int subCommand, Object value) {
        this.command = command;
        this.subCommand = subCommand;
        this.value = value;
        this.messageId = NEXT_ID.getAndIncrement();
    }

    public int getCommand() {
        return command;
    }

    public int getSubCommand() {
        return subCommand;
    }

    public Object getValue() {
        return value;
    }

    public int getMessageType() {
        return TYPE_REQUEST;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getChannelId() {
        return channelId;
    }

    /** The camera the message goes to, or that sent it. */
    public String getCameraId() {
        return cameraId;
    }

    /** 0 waits for the reply without end and reports no timeout. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    /** A named entry of the value, when the value is a JSON object (or its text); else null. */
    public Object getParam(String name) {
        try {
            JSONObject o = value instanceof JSONObject ? (JSONObject) value : new JSONObject(String.valueOf(value));
            return o.opt(name);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A payload or a list of schedules or motion regions as JSON; other values as they are. */
    private static Object json(Object v) throws JSONException {
        if (v instanceof XmppPayload) {
            return ((XmppPayload) v).toJson();
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object o : (List<?>) v) {
                a.put(o instanceof ScheduleInfo ? ((ScheduleInfo) o).toJson()
                        : o instanceof MotionRegionInfo ? ((MotionRegionInfo) o).toJson() : o);
            }
            return a;
        }
        return v;
    }

    /** The message as it travels: a JSON object of id, command, subcommand and value. */
    public String getContent() {
        try {
            return new JSONObject().put("id", messageId).put("command", command).put("subcommand", subCommand)
                    .put("value", json(value)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
