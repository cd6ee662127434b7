package com.arcsoft.closeli.widget;

/**
 * How the motion regions of a {@link SelectRegionView} apply: not at all (the whole picture is
 * watched), inside the rectangles, or outside them.
 */
public enum MaskMode {
    NONE, MASK, MASKREV
}
