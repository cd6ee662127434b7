/*
 * Starts the device-name editor for the camera being added, passing the page's current cameraId
 * and cameraName so that the editor opens on the values the page holds.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingDeviceNameEditActivity;

/**
 * Opens the device-name editor in add-camera mode; the result returns to the activity with request
 * code 0.
 */
class SetUpHorizontalPageEditDeviceNameClickListener implements View.OnClickListener {
    SetUpHorizontalPageEditDeviceNameClickListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onClick( View view ) {
        Intent intent = new Intent( f.activity, CameraSettingDeviceNameEditActivity.class );
        intent.putExtra( "com.privarex.privarex.src", f.cameraId );
        intent.putExtra( "com.privarex.privarex.devicename", f.cameraName );
        intent.putExtra("com.privarex.privarex.AddCamera", true );
        // The editor is launched from the page's activity, so the edited name comes back through
        // that activity's result handling rather than through this listener.
        f.activity.startActivityForResult( intent, 0 );
    }

    final SetUpHorizontalPage f;
}
