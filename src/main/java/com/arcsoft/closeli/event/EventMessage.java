package com.arcsoft.closeli.event;

/**
 * An app event posted on the EventBus: its type (1 a new face, 2 the camera count changed, 3 the
 * groups were saved) and its data, if any.
 */
public class EventMessage {
    private final int type;
    private final Object data;

    public EventMessage(int type) {
        this(type, null);
    }

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
