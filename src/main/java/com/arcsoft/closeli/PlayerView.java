package com.arcsoft.closeli;

import com.arcsoft.closeli.websocket.RecordListener;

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

    /** What a recording asks for: its file, and a running time that starts and stops with it. */
    public interface Request {
        String getPath();

        void start();

        void stop();
    }

    /** Records this player's stream into the request's file. */
    public class Recorder {
        private Request request;
        private RecordListener listener;

        public void startRecording(Request request, RecordListener listener) {
            if (!startRecord(request.getPath())) {
                listener.onRecordResult(false, request.getPath());
                return;
            }
            this.request = request;
            this.listener = listener;
            request.start();
        }

        public void stopRecording() {
            if (request != null) {
                stopRecord();
                request.stop();
                listener.onRecordResult(true, request.getPath());
                request = null;
            }
        }
    }

    private final Recorder recorder = new Recorder();

    public Recorder getRecorder() {
        return recorder;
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
