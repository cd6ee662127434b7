/*
 * Dismisses the declined dialog and clears the details fragment's dialog field, so the fragment
 * keeps no reference to a closed dialog.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/** Closes the details page's dialog and nothing more. */
class UpdateCancelListener implements DialogInterface.OnClickListener {
    final CameraSettingDetailsFragment fragment;

    UpdateCancelListener(CameraSettingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.dialog = null;
    }
}
