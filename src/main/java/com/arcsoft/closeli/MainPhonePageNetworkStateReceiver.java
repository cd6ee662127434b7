/*
 * Reacts to the app's network-state broadcast for the held page. A disconnect marks P2P as down. A
 * reconnect outside logout logs in again if P2P is not connected, then restarts the page's device
 * manager. Any other broadcast action is ignored.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.account.AccountManager;

class MainPhonePageNetworkStateReceiver extends BroadcastReceiver {
	final MainPhonePage page;

	MainPhonePageNetworkStateReceiver(MainPhonePage page) {
		this.page = page;
	}
	
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equalsIgnoreCase("com.privarex.privarex.NetworkStateChanged")) {
  		// A missing state extra counts as connected.
  		if(!intent.getBooleanExtra("com.privarex.privarex.NetworkCurrentState", true)) {  
		  AppLog.info("MainPhonePage", "network disconnected1!!!");  
          com.arcsoft.closeli.p2p.P2pManager.setConnected(false);
        } else {
  		  AppLog.info("MainPhonePage", "network reconnected1!!!");  
  		  
          // During logout a reconnect neither logs in nor restarts the previews, but a
          // disconnect is still reported.
          if (page.mLoggingOut) {
            return;
          }
          
    	  if(!AccountManager.isP2pConnected()) {
	          AccountManager.login(page.mActivity, page.mUsername, page.mPassword, page.mCloudUid, page.mCameraCloudToken,page.mAccountCallback);
	      } 
          
    	  // Runs on every reconnect outside logout, whether or not a login was just started above.
    	  page.mDeviceManager.start();
        }
  	  }
	}
}
