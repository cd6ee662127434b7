package com.arcsoft.closeli;

import java.nio.ByteBuffer;

/**
 * The player of a live camera view; for a fisheye camera it also hands the decoded frames to the
 * dewarp renderer through the frame buffer it is given.
 */
public class PlayerView extends VideoPlayer {
    private final boolean dewarp;
    private ByteBuffer frameBuffer;
    private int frameSize;

    public PlayerView(PlayerListener listener, boolean dewarp) {
        super(listener);
        this.dewarp = dewarp;
    }

    public boolean isDewarpEnabled() {
        return dewarp;
    }

    /** Frames of up to size bytes go into buffer for the dewarp renderer. */
    public void setFEYUVBuffer(ByteBuffer buffer, int size) {
        frameBuffer = buffer;
        frameSize = size;
    }
}
