package com.arcsoft.closeli.widget;

/**
 * Told by a {@link SelectRegionView} when its rectangles change.
 */
public interface RegionChangeListener {

    /** The number of rectangles changed to size. */
    void onRectSizeChanged(int size);

    /** A rectangle was selected (true) or none is selected any more (false). */
    void onRegionChanged(boolean bHasRegion);
}
