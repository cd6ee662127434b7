package com.arcsoft.closeli.widget;

/**
 * Told by a pull-to-refresh list when its refresh state changes and when a refresh starts: a
 * camera list listener that must handle both.
 */
public interface RefreshListener extends CameraListListener {
    void onRefreshStateChanged(int state);

    void onRefreshStart();
}
