package com.arcsoft.closeli.dragsort;

/**
 * Told when a dragged row is thrown out of the list: the item at that adapter position goes.
 */
public interface RemoveListener {
    void remove(int which);
}
