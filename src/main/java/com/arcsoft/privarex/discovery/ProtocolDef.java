package com.arcsoft.privarex.discovery;

/**
 * Numbers of the messages of a camera being added that CameraListener.onCallback hands on.
 */
public final class ProtocolDef {
    /** The camera came online. */
    public static final int CNM_ADD_TO_FAV_GROUP = 1;
    /** The camera reported that it was added to the account. */
    public static final int enumLocalAlert = 2;

    private ProtocolDef() {
    }
}
