/*
 * Callbacks from the boss guide view, all optional. By default onDismiss forwards to
 * onClickCancel, so an implementer who overrides only onClickCancel also handles dismissal.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.data.CameraInfo;

public interface BossGuideListener {
    default void onSelectionChanged() {
    }

    default void onDismiss() {
        onClickCancel();
    }

    default void onClickCancel() {
    }

    default void onItemClick(BossGuideItem item) {
    }

    default void onCameraListLoaded(CameraInfo camera) {
    }

    default void onGuideShow(int currentTab) {
    }

    default void onGuideDismiss(int currentTab) {
    }
}
