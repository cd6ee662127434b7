/*
 * Asks PurchaseApi for the purchase status of one camera's source id and keeps no result.
 * doInBackground always returns null.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;

class MainPhonePagePurchaseStatusQueryTask extends BackgroundTask {
	final MainPhonePage page;
	final CameraInfo camera;

	MainPhonePagePurchaseStatusQueryTask(MainPhonePage page, CameraInfo camera) {
		this.page = page;
		this.camera = camera;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return connectWithRetry((Void[]) params);
	}
	
	// Queries the status up to three times until it reports 0.
	protected Void connectWithRetry(Void[] params) {
	    int status = -1;
	    int retry = 0;
	    while(status!=0) {
	        // This check runs before each query, so an invalid page stops even the first call. For
	        // example, results 5, 5, 5 end the loop with retry at 3.
	        if((retry >= 3) || page.isPageInvalid()) {
	            break;
	        }
	        status = PurchaseApi.queryStatus(camera.getSrcId());
	        ++retry;
	    }
        return null;
	}
}
