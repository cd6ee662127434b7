package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;

import com.arcsoft.closeli.VideoPlayer;
import com.arcsoft.closeli.data.CameraInfo;

/**
 * The pan and tilt page of the player, on the given view: it steers the camera whose player it is
 * handed, and in favourite mode lists the camera's saved positions instead of the arrows.
 */
public class PlayerPage {
    private final View view;
    private VideoPlayer player;
    private boolean favoriteMode;

    public PlayerPage(Activity activity, View view, CameraInfo cameraInfo) {
        this.view = view;
    }

    public void setController(VideoPlayer player) {
        this.player = player;
    }

    public void setFavoriteMode(boolean favoriteMode) {
        this.favoriteMode = favoriteMode;
    }

    public boolean isFavoriteMode() {
        return favoriteMode;
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        favoriteMode = false;
        view.setVisibility(View.GONE);
    }

    public void release() {
        player = null;
        dismiss();
    }
}
