/*
 * Reacts to the app's network state broadcast by passing the state on to P2pManager, logging in
 * again and telling the page's connection listener. When the connection drops, the listener always
 * hears about it, but P2pManager is only told while the page is not paused. When the connection
 * returns, nothing happens while the page is paused. Otherwise P2P is told it is connected, a
 * login starts if the account is not logged in, and the listener is notified.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.account.AccountManager;

class NetworkStateReceiver extends BroadcastReceiver
{
    final MainTabletPage owner;
    NetworkStateReceiver(final MainTabletPage owner)
    {
        this.owner = owner;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equalsIgnoreCase("com.privarex.privarex.NetworkStateChanged"))
        {
            // A missing extra reads as connected, so the broadcast needs an explicit false to
            // count as a disconnect.
            boolean connected = intent.getBooleanExtra("com.privarex.privarex.NetworkCurrentState", true);
            if (!connected)
            {
                if (!owner.paused)
                {
                    P2pManager.setNetworkConnected(false);
                }

                // The disconnect reaches the listener even while the page is paused.
                if (owner.connectionListener != null)
                {
                    owner.connectionListener.onDisconnected();
                }
            }
            else if (!owner.paused)
            {
                P2pManager.setNetworkConnected(true);
                // The login starts before onConnected, so the listener is notified while the login
                // may still be running.
                if (!AccountManager.isLoggedIn())
                {
                    AccountManager.login(
                            owner.activity, owner.userId, owner.password,
                            owner.token, owner.serverUrl, owner.loginCallback
                    );
                }

                if (owner.connectionListener != null)
                {
                    owner.connectionListener.onConnected();
                }
            }
        }
    }
}
