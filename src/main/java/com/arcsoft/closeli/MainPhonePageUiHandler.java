/*
 * Applies messages to the views of a MainPhonePage, on the looper this Handler is bound to. Each
 * branch reads or changes the page's fields directly: code 1 refreshes the visible device list, 7
 * and 8 toggle the no-device view against the footer, 10 draws download progress, 9 resets camera
 * online states and may log in again, 11 logs in when P2P is down, and 10013 sets the request
 * timeout.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.update.AppUpdater;
import com.privarex.privarex.R;

class MainPhonePageUiHandler extends Handler {
	final MainPhonePage page;

	MainPhonePageUiHandler(MainPhonePage page) {
		this.page = page;
	}
	
	public void handleMessage(Message message) {
	    switch (message.what) {
	    case 1:
	    	// Only the first match is refreshed: the camera tree if it is shown, else the follow
	    	// tree if shown, else the flat camera list once it has stopped loading.
	    	if((page.mCameraExpandAdapter!=null)&&(page.mCameraExpandableListView.getVisibility()==View.VISIBLE)) {
	    		page.mCameraExpandAdapter.notifyDataSetChanged();
	    	} else if((page.mFollowExpandAdapter!=null)&&(page.mFollowExpandableListView.getVisibility()==View.VISIBLE)) {
	    		page.mFollowExpandAdapter.notifyDataSetChanged();

				// This emptiness check reads mFollowExpandAdapter, the list this branch
				// refreshed.
				if(page.mFollowExpandAdapter.isEmpty()) {
			        page.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
		            page.mFooterView.setVisibility(View.GONE);
		        } else {
			        page.findView(R.id.no_device_view).setVisibility(View.GONE);
		            page.mFooterView.setVisibility(View.VISIBLE);
		        }
	    	} else if((page.mCameraListView != null)&&(!page.mCameraListView.isLoading())) {
	    		page.mCameraAdapter.notifyDataSetChanged();
				// With a null slot list, the no-device view and the footer are left as they are.
				if (page.mCameraSlots!=null) {
					// PrivarexSMB keeps the footer and never shows the no-device view here, even
					// with zero slots.
					if(page.mCameraSlots.size()<1&&AppConfig.current!=ProductType.PrivarexSMB) {
				        page.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
		                page.mFooterView.setVisibility(View.GONE);
		            } else {
				        page.findView(R.id.no_device_view).setVisibility(View.GONE);
		                page.mFooterView.setVisibility(View.VISIBLE);
		            }
				}

				// HemuPro also refreshes its focus list and the no-followed view after the camera
				// list.
				if(AppConfig.current==ProductType.HemuPro) {
	                page.mFocusAdapter.notifyDataSetChanged();
	                page.updateNoFollowedView();
				}
	    	}
	      break;
	    case 7:
	      page.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
	      page.mFooterView.setVisibility(View.GONE);
	      break;
	    case 8:
	      page.findView(R.id.no_device_view).setVisibility(View.GONE);
	      page.mFooterView.setVisibility(View.VISIBLE);
	      break;
	     case 10:
	    	 // obj must be an Object[], or the cast throws, and arg1 holds the percent: with arg1
	    	 // 45 a ProgressBar is set to 45 and a TextView shows "Downloading...(45%)".
	    	 Object[] objs = (Object[]) message.obj;
		     int progress = message.arg1;
		     
	    	 if ((objs != null) && (objs.length > 0)) {
	           for (Object o : objs) {
	             if (o != null) {
	               if ((o instanceof ProgressBar)) {
	                 ((ProgressBar)o).setProgress(progress);
	               }
	               if ((o instanceof TextView)) {
	                 ((TextView)o).setText(String.format("Downloading...(%s)", new Object[] { progress + "%" }));
	               }
	             }
	           }
	         }
	    	 break;
	     case 9:
	    	 if (!page.isPageInvalid()) {
	    	   resetCameraStatus();
	    	   // The flag is cleared before login, so a later code 9 does not start a second login
	    	   // while the updater is idle.
	    	   if ((page.mPendingRelogin)&&(!AppUpdater.isBusy())) {
	               page.mPendingRelogin = false;
	               page.login(null, false);
	    	   }
	    	 }
	    	 break;
	     case 11:
	       if (!AccountManager.isP2pConnected()) {
	         AccountManager.login(page.mActivity, page.mUsername, page.mPassword, page.mCloudUid, page.mCameraCloudToken,page.mAccountCallback);
	       }
	       break;
	    case 10013: {
	      // 60 * 1000 = 60000 ms.
	      AppConfig.requestTimeout = 60 * 1000;
	      break;
	    }
	     default:
	     super.handleMessage(message);
	     break;
	     }
	}
	
	/**
	 * Only cameras whose online status has not been set take CameraManager's value; set ones keep
	 * theirs. A refresh is scheduled even when there are no slots.
	 */
	private void resetCameraStatus() {
	    AppLog.debug("MainPhonePage", "resetCameraStatus");
	    if (page.mCameraSlots!=null) {
	        for(CameraSlot item : page.mCameraSlots) {
	            AppLog.info("testonline", String.format("srcId=[%s], online=[%s], item=[%s]", new Object[]{item.camera.getSrcId(), Boolean.valueOf(CameraManager.isDeviceOnline(item.camera.getSrcId())), item}));
	            if (!item.camera.isOnlineStatusSet()) {
	                item.camera.setOnline(CameraManager.isDeviceOnline(item.camera.getSrcId()));
	            }
	        }
	    }
	    page.scheduleRefresh();
	  }
	
}
