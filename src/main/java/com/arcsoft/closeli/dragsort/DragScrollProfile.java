package com.arcsoft.closeli.dragsort;

/**
 * Speed of the scroll while a dragged row is held near the list's top or bottom edge.
 */
public interface DragScrollProfile {
    /**
     * @param w how far, in pixels, the row reaches into the edge zone
     * @param t milliseconds since the drag scroll began
     * @return pixels to scroll in this step
     */
    float getSpeed(float w, long t);
}
