/*
 * Validates the Wi-Fi step when Next is tapped. An empty network name shows a toast, and saved
 * Wi-Fi settings move straight to the next step. Otherwise a non-empty password connects at once,
 * and an empty one first asks the user to confirm the open network.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.privarex.privarex.R;

class SetUpHorizontalPageWifiNextClickListener implements android.view.View.OnClickListener {
    SetUpHorizontalPageWifiNextClickListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onClick( View v ) {
        if( TextUtils.isEmpty( f.wifiNameEdit.getText().toString() ) ) {
            ScreenUtils.showToast( f.activity, R.string.network_empty );
        } else {
            if( f.hasWifiSettings() )
                f.gotoNextStep();
            else {
                // The keyboard is hidden before either connecting or showing the dialog.
                ScreenUtils.hideKeyboard( f.activity, f.activity.getCurrentFocus() );
                if( !TextUtils.isEmpty( f.wifiPasswordEdit.getText() ) ) {
                    f.connectWifi();
                } else {
                    // The dialog can be cancelled, and both of its button handlers are built with
                    // this listener as their argument.
                    DialogBuilder.newDialog( f.activity ).setTitle( R.string.heads_up )
                            .setMessage( R.string.setup_wifi_not_scure ).setCancelable( true )
                            .setPositiveButton( R.string.btn_ok, new SetUpHorizontalPageOpenWifiOkClickListener( this ) )
                            .setNegativeButton( R.string.btn_cancel, new SetUpHorizontalPageOpenWifiCancelClickListener( this ) )
                            .create().show();
                }
            }
        }
    }

    final SetUpHorizontalPage f;
}
