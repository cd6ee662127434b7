/*
 * Pairs a camera with two CameraItemView holders, one for small mode and one for large mode, both
 * created up front. PlaceShareFragment swaps the camera in place, so the holders survive a reload.
 */
package com.arcsoft.closeli.fragment;

import com.arcsoft.closeli.data.CameraInfo;

class CameraEntry {
	final PlaceShareFragment placeShareFragment;
	CameraInfo camera;
    private CameraItemView smallCamera;
    private CameraItemView largeCamera;

	public CameraEntry(PlaceShareFragment placeShareFragment, CameraInfo entryCamera) {
		this.placeShareFragment = placeShareFragment;
		smallCamera = new CameraItemView(placeShareFragment);
		largeCamera = new CameraItemView(placeShareFragment);
		
		camera = entryCamera;
	}

    public CameraItemView pickView(boolean isSmallMode)
    {
        return isSmallMode ? this.smallCamera : this.largeCamera;
    }
}
