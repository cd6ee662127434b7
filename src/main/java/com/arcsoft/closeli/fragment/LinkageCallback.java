package com.arcsoft.closeli.fragment;

/**
 * Tells the host's scene toggle whether the linkage scenes are on.
 */
public interface LinkageCallback {
    void onSceneStateAvailable(boolean isOn);

    default void setChecked(boolean checked) {
        onSceneStateAvailable(checked);
    }

    default void setLabel(String label) {
    }
}
