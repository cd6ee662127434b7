package com.arcsoft.closeli.draglist;

import com.arcsoft.closeli.dragsort.DragScrollProfile;

/**
 * A drag scroll profile under its other name: a SortableListView asks getScrollSpeed.
 */
public interface ScrollSpeedProfile extends DragScrollProfile {
    float getScrollSpeed(float scale, long duration);

    @Override
    default float getSpeed(float w, long t) {
        return getScrollSpeed(w, t);
    }
}
