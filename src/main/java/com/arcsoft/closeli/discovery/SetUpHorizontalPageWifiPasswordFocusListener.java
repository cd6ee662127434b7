/*
 * Logs each focus change of the Wi-Fi password field and does nothing else.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.AppLog;

class SetUpHorizontalPageWifiPasswordFocusListener implements android.view.View.OnFocusChangeListener {
    SetUpHorizontalPageWifiPasswordFocusListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onFocusChange( View view, boolean hasFocus ) {
        AppLog.info( "SetUpHorizontalPage", "wifiPasswordEditText.onFocusChange " + hasFocus );
    }

    final SetUpHorizontalPage f;
}
