/*
 * Starts the timezone editor for the camera being added, passing the page's cameraId and its
 * current timezone as the starting value.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingTimezoneEditActivity;

/**
 * Opens the timezone editor in add-camera mode; the result returns to the activity with request
 * code 0.
 */
class SetUpHorizontalPageEditTimezoneClickListener implements View.OnClickListener {
    SetUpHorizontalPageEditTimezoneClickListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onClick( View view ) {
        Intent intent = new Intent( f.activity, CameraSettingTimezoneEditActivity.class );
        intent.putExtra( "com.privarex.privarex.src", f.cameraId );
        intent.putExtra( "com.privarex.privarex.timezone", f.timezone );
        intent.putExtra( "com.privarex.privarex.AddCamera", true );
        // Request code 0 is shared with the device-name editor, so the code alone does not tell
        // which editor returned.
        f.activity.startActivityForResult( intent, 0 );
    }

    final SetUpHorizontalPage f;
}
