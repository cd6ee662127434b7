/*
 * Reacts to focus changes on the Wi-Fi name field.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;

class SetUpHorizontalPageWifiNameFocusListener implements android.view.View.OnFocusChangeListener {
    SetUpHorizontalPageWifiNameFocusListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onFocusChange( View view, boolean hasFocus ) {
        AppLog.info( "SetUpHorizontalPage", "wifiNameEditText.onFocusChange " + hasFocus );
        if( hasFocus ) {
            // Gaining focus resets keepNameFocus and asks the page to apply name focus. In quick
            // setup, the field is also scrolled into view when the keyboard is up and the Wi-Fi
            // list is collapsed.
            f.keepNameFocus = false;
            SetUpHorizontalPage.setNameFocus( f, true, false );
            if( AppConfig.isQuickSetupEnabled && f.keyboardShown
                    && f.wifiListView.getVisibility() == View.GONE ) {
                f.scrollHelper.scroll();
            }
        } else {
            // Losing focus hides the soft keyboard in quick setup, but only when no layout is
            // pending.
            if( AppConfig.isQuickSetupEnabled && !f.layoutPending ) {
                f.hideSoftKeyboard();
                f.layoutPending = false;
            }
        }
    }

    final SetUpHorizontalPage f;
}
