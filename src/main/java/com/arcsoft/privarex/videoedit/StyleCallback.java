package com.arcsoft.privarex.videoedit;

/**
 * What the host of a TextStyleBar hears when a style option is chosen.
 */
public interface StyleCallback {
    /** color is ARGB. */
    void onColorSet(int color);

    /** sizeIndex is 0 for the largest of the three sizes, each next one 75% of the one before. */
    void onSizeSet(int sizeIndex);
}
