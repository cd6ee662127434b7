/*
 * Handles two app-defined broadcast actions: a state change that carries a connected flag, and a
 * connection change that carries none. Both end in the same Wi-Fi check before calling
 * refreshNetworkState(false) on the page. The receiver keeps only the page reference and reads its
 * activity for the Wi-Fi query.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.login.LoginStateChecker;

/**
 * Refreshes the page's network state only when Wi-Fi is connected; every other case is only
 * logged.
 */
class SetUpHorizontalPageNetworkStateReceiver extends BroadcastReceiver {
    SetUpHorizontalPageNetworkStateReceiver( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onReceive( Context context, Intent intent ) {
        // getAction can return null for an intent without an action, and the isEmpty check below
        // covers that case.
        String action = intent.getAction();

        // Null or empty actions are ignored.
        if( !TextUtils.isEmpty( action ) ) {
            if( action.equals( "com.privarex.privarex.NetworkStateChanged" ) ) {
                // A missing extra counts as connected.
                final boolean current = intent.getBooleanExtra( "com.privarex.privarex.NetworkCurrentState", true );
                // A false flag ends here with a log, so the Wi-Fi check is made only when the
                // broadcast says connected.
                if( current ) {
                    // Connected alone is not enough: a connection that isWifiConnected rejects,
                    // such as mobile data, is logged and does not refresh.
                    if( LoginStateChecker.isWifiConnected( f.activity ) ) {
                        AppLog.info( "SetUpHorizontalPage", "com.privarex.privarex.NetworkCurrentState connected" );
                        f.refreshNetworkState( false );
                    } else {
                        AppLog.info( "SetUpHorizontalPage", "com.privarex.privarex.NetworkCurrentState connected 3g" );
                    }
                } else {
                    AppLog.info( "SetUpHorizontalPage", "com.privarex.privarex.NetworkCurrentState inconnected" );
                }
            } else if( action.equals( "com.privarex.privarex.NetworkConnectedChanged" ) ) {
                // A connection change on mobile data alone does not refresh.
                if( LoginStateChecker.isWifiConnected( f.activity ) ) {
                    AppLog.info( "SetUpHorizontalPage", "com.privarex.privarex.NetworkConnectedChanged wifi" );
                    // Both actions call the same refresh, always with false.
                    f.refreshNetworkState( false );
                } else {
                    AppLog.info( "SetUpHorizontalPage", "com.privarex.privarex.NetworkConnectedChanged 3g" );
                }
            }
        }
    }
    
    final SetUpHorizontalPage f;

}
