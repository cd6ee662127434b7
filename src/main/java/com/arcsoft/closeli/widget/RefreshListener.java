package com.arcsoft.closeli.widget;

/**
 * Told by a pull-to-refresh list when its refresh state changes and when a refresh starts.
 */
public interface RefreshListener {
    void onRefreshStateChanged(int state);

    void onRefreshStart();
}
