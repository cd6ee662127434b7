package com.arcsoft.closeli.setting;

/**
 * Redraws the details page's version and update rows on the UI thread when the camera's record
 * changes.
 */
class CameraInfoListener implements com.arcsoft.closeli.data.CameraInfoListener {
    final CameraSettingDetailsFragment fragment;

    CameraInfoListener(CameraSettingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraInfoChanged(String cameraId) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new CameraInfoUpdateRunnable(this));
        }
    }
}
