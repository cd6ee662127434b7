package com.arcsoft.closeli.widget;

import android.view.View;

/**
 * An expandable list adapter that fills the pinned header of a PinnedHeaderExpandaleListView with
 * the group shown at the top. Adapters override one of the two names; the list calls
 * updatePinnedHeader.
 */
public interface PinnedHeaderAdapter {
    default void updatePinnedHeader(View headerView, int firstVisibleGroupPos, int firstVisibleChildPos) {
        updateGroupHeader(headerView, firstVisibleGroupPos, firstVisibleChildPos);
    }

    default void updateGroupHeader(View headerView, int groupPosition, int childPosition) {
    }
}
