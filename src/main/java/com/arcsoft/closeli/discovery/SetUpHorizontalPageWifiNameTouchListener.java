/*
 * Scrolls the Wi-Fi name field into view when it is touched during quick setup while the Wi-Fi
 * list is collapsed.
 */
package com.arcsoft.closeli.discovery;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;

class SetUpHorizontalPageWifiNameTouchListener implements android.view.View.OnTouchListener {
    SetUpHorizontalPageWifiNameTouchListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event ) {
        AppLog.info( "SetUpHorizontalPage", "wifiNameEditText.onTouch()" );
        
        if( AppConfig.isQuickSetupEnabled && f.wifiListView.getVisibility() == View.GONE ) {
            f.scrollHelper.scroll();
        }
        
        // Returning false leaves the touch unconsumed, so the field still handles focus and the
        // cursor as usual.
        return false;
    }

    final SetUpHorizontalPage f;
}
