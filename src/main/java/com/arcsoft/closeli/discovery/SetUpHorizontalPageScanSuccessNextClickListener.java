/*
 * Handles Next after a successful scan. If an upgrade is required, it opens the update screen with
 * the camera id and panel width and finishes the page; otherwise it starts the firmware check.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

class SetUpHorizontalPageScanSuccessNextClickListener implements View.OnClickListener {
    SetUpHorizontalPageScanSuccessNextClickListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onClick( View view ) {
        if( f.upgradeRequired ) {
            Intent intent = new Intent( f.activity, SetupSimplicamUpdateActivity.class );
            intent.putExtra( "com.privarex.privarex.src", f.cameraId );
            intent.putExtra("com.privarex.privarex.UpgradeShowAreaWidth", f.imageWidth );
            f.activity.startActivity( intent );
            // The finished flag stops the page being finished twice, and the page's listeners and
            // handler check it to ignore later events.
            if( !f.finished ) {
                f.finished = true;
                f.activity.finish();
            }
        } else {
            f.startFirmwareCheck();
        }
    }

    final SetUpHorizontalPage f;
}
