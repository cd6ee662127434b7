/*
 * Wraps one ArcMediaPlayer engine. Playback, recording, volume and display calls go straight to
 * the engine, and the engine's state changes come back through onStateChanged, which turns each
 * state into calls on the PlayerListener. The StreamInfo that open creates is the one every
 * callback receives, and the CONNECTED and STOPPED states set its connected flag.
 */
package com.arcsoft.closeli;

import android.view.SurfaceHolder;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

/**
 * Plays one camera stream through the player engine and tells its listener what the stream does.
 */
public class VideoPlayer implements ArcMediaPlayer.OnStateChangedListener {
    /**
     * Created with the player and never replaced, so release ends this object's use of the engine.
     */
    private final ArcMediaPlayer engine = new ArcMediaPlayer();
    private final PlayerListener listener;
    /**
     * The stream of the latest open; null until open is first called.
     */
    private StreamInfo stream;

    public VideoPlayer(PlayerListener listener) {
        this.listener = listener;
        // Registering here routes every engine state change to onStateChanged from the start.
        engine.setOnStateChangedListener(this);
    }

    /** Connects to the stream at url and plays it once it is ready. */
    public void open(String url) {
        // A new StreamInfo for each open, so the callbacks that follow describe the new url.
        stream = new StreamInfo(url);
        engine.open(url);
    }

    public void start() {
        engine.start();
    }

    public void pause() {
        engine.pause();
    }

    public void stop() {
        engine.stop();
    }

    public void release() {
        // stop runs before release, so the engine is asked to end the stream before it frees
        // itself.
        stop();
        engine.release();
    }

    public boolean startRecord(String path) {
        return engine.startRecord(path);
    }

    public void stopRecord() {
        engine.stopRecord();
    }

    public int getState() {
        return engine.getState();
    }

    public boolean isOpened() {
        int state = engine.getState();
        // Every state but IDLE and STOPPED counts as opened, e.g. CONNECTING, CONNECTED, PLAYING
        // or PAUSED.
        return state != ArcMediaPlayer.STATE_IDLE && state != ArcMediaPlayer.STATE_STOPPED;
    }

    public boolean isPlaying() {
        return engine.getState() == ArcMediaPlayer.STATE_PLAYING;
    }

    public float getVolume() {
        return engine.getVolume();
    }

    public void setVolume(float volume) {
        engine.setVolume(volume);
    }

    public void setDisplay(SurfaceHolder holder) {
        engine.setDisplay(holder);
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        engine.setDisplay(holder);
    }

    /** Draws on holder from now on; rotation is in degrees. */
    public void attachSurface(SurfaceHolder holder, int rotation) {
        engine.setDisplay(holder);
    }

    public void setDisplayRect(int left, int top, int width, int height) {
    }

    public int getVideoWidth() {
        return engine.getVideoWidth();
    }

    public int getVideoHeight() {
        return engine.getVideoHeight();
    }

    @Override
    public void onStateChanged(ArcMediaPlayer player, int state) {
        // Without a listener nothing is done, not even the connected flag updates below.
        if (listener == null) {
            return;
        }
        switch (state) {
            case ArcMediaPlayer.STATE_CONNECTING:
                listener.onStreamOpen(stream);
                break;
            // The flag is set before the listener calls, so they see connected as true; the stream
            // is reported connected first, then ready.
            case ArcMediaPlayer.STATE_CONNECTED:
                stream.connected = true;
                listener.onStreamConnected(stream, true);
                listener.onStreamReady(stream);
                break;
            // IDLE counts as a failed connection: connected false, then an error with 0 and the
            // IDLE state as its two numbers.
            case ArcMediaPlayer.STATE_IDLE:
                listener.onStreamConnected(stream, false);
                listener.onStreamError(stream, 0, state);
                break;
            // PLAYING and PAUSED report true and false as the stream's running status.
            case ArcMediaPlayer.STATE_PLAYING:
                listener.onStreamStatusChanged(stream, true);
                break;
            case ArcMediaPlayer.STATE_PAUSED:
                listener.onStreamStatusChanged(stream, false);
                break;
            // STOPPED clears the flag and then reports the stream closed.
            case ArcMediaPlayer.STATE_STOPPED:
                stream.connected = false;
                listener.onStreamClose(stream);
                break;
            // Any other state the engine sends is ignored.
            default:
                break;
        }
    }
}
