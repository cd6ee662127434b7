/*
 * Pairs one camera with two view holders on the same page, one for the large item layout and one
 * for the small.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;

class CameraSlot {
    final MainPhonePage page;
    private CameraViewHolder primaryView;
    private CameraViewHolder secondaryView;
    CameraInfo camera;

    public CameraSlot(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        primaryView = new CameraViewHolder(page);
        secondaryView = new CameraViewHolder(page);
        this.camera = camera;
    }

    /**
     * true gives the primary (large) holder, false the secondary one; both exist from
     * construction.
     */
    public CameraViewHolder viewFor(boolean isLarge) {
        return isLarge ? primaryView : secondaryView;
    }
}
