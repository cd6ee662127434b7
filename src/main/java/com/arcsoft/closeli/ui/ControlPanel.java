package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * A prompt laid over the player's video: it shows while the camera has a firmware update, sits
 * between the top and bottom offsets it is given, and times out after TIMEOUT_TICKS ticks (one a
 * second) on screen. A tap on it starts the update through the listener, and the prompt stays
 * active until it is reset. Digital zoom of the video counts as the prompt being zoomed: the other
 * controls are locked meanwhile.
 */
public class ControlPanel implements View.OnClickListener {
    /** Told when the user taps the prompt. */
    public interface Listener {
        void onPanelClicked(ControlPanel panel);
    }

    static final int TIMEOUT_TICKS = 10;

    private final View view;
    private final CameraInfo cameraInfo;
    private final Listener listener;
    private int ticks;
    private int offset;
    private int bottomOffset;
    private boolean active;
    private boolean zooming;

    public ControlPanel(Activity activity, View view, CameraInfo cameraInfo, Listener listener) {
        this.view = view;
        this.cameraInfo = cameraInfo;
        this.listener = listener;
        view.setOnClickListener(this);
    }

    public void show() {
        ticks = 0;
        view.setVisibility(cameraInfo.hasFirmwareUpdate() ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The user started the update from the prompt. */
    public boolean isActive() {
        return active;
    }

    public void tick() {
        if (isShowing() && !isTimedOut()) {
            ticks++;
            if (isTimedOut()) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public boolean isTimedOut() {
        return ticks >= TIMEOUT_TICKS;
    }

    /** Set by the player screen while its video is zoomed in. */
    public void setZooming(boolean zooming) {
        this.zooming = zooming;
    }

    public boolean isZooming() {
        return zooming;
    }

    public void resetZoom() {
        zooming = false;
        active = false;
    }

    /** Moves the prompt down by offset pixels from its top offset. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTopOffset(int topOffset) {
        updatePosition(topOffset);
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    /** Places the prompt at top (plus the offset), keeping the bottom offset free. */
    public void updatePosition(int top) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.topMargin = top + offset;
            margins.bottomMargin = bottomOffset;
            view.setLayoutParams(margins);
        }
    }

    public void release() {
        view.setOnClickListener(null);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        active = true;
        view.setVisibility(View.GONE);
        if (listener != null) {
            listener.onPanelClicked(this);
        }
    }
}
