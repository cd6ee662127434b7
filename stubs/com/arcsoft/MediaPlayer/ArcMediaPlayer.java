// Stand-in for the native video player engine: it opens a stream by its address, reports connect,
// play and stop to its listener as the calls ask, keeps the volume and display it is handed, and
// decodes nothing.
package com.arcsoft.MediaPlayer;

import android.view.SurfaceHolder;

public class ArcMediaPlayer {
    /** Engine states as reported to the listener. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 8;

    /** Told each state the engine enters. */
    public interface OnStateChangedListener {
        void onStateChanged(ArcMediaPlayer player, int state);
    }

    private OnStateChangedListener listener;
    private String url;
    private int state = STATE_IDLE;
    private float volume = 1f;
    private SurfaceHolder display;

    public static String getVersion() {
        return "stand-in";
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        listener = l;
    }

    /** Connects to the stream at url; an empty address fails back to idle. */
    public void open(String url) {
        this.url = url;
        setState(STATE_CONNECTING);
        setState(url == null || url.length() == 0 ? STATE_IDLE : STATE_CONNECTED);
    }

    public void start() {
        if (state == STATE_CONNECTED || state == STATE_PAUSED) {
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        if (state != STATE_IDLE && state != STATE_STOPPED) {
            setState(STATE_STOPPED);
        }
    }

    public void release() {
        stop();
        display = null;
        listener = null;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setVolume(float v) {
        volume = v;
    }

    public float getVolume() {
        return volume;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public SurfaceHolder getDisplay() {
        return display;
    }

    /** Starts writing the playing stream into path; false when nothing plays or the file can't be made. */
    public boolean startRecord(String path) {
        try {
            return state == STATE_PLAYING && new java.io.File(path).createNewFile();
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Ends the recording; the file holds what was received (nothing is received here). */
    public void stopRecord() {
    }

    /** Nothing is decoded, so no frame has a size. */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    private void setState(int s) {
        state = s;
        if (listener != null) {
            listener.onStateChanged(this, s);
        }
    }
}
