package com.arcsoft.closeli.dragsort;

/**
 * Told when a dragged row is dropped: the item moves from one adapter position to another.
 */
public interface DropListener {
    void drop(int from, int to);
}
