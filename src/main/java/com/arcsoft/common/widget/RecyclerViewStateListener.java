package com.arcsoft.common.widget;

import android.view.View;

/**
 * Told of a RecyclerView's scroll state (RecyclerView.SCROLL_STATE_*) and of the item that changed.
 */
public interface RecyclerViewStateListener {
    void onScrollStateChanged(int scrollState);

    void onChange(View view, int position);
}
