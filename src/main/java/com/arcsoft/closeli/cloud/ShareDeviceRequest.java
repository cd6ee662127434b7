/*
 * Runs PurchaseApi.shareDevice for one src id off the main thread, then hands the callback this
 * request, whether the code was 0, and the code itself.
 */
package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.Ret_ShareDevice;

/**
 * Shares a camera of the account through the cloud, off the main thread.
 */
public class ShareDeviceRequest extends BackgroundTask<Void, Void, Integer> {
    private final String srcId;
    private final ShareCallback callback;

    public ShareDeviceRequest(String srcId, ShareCallback callback) {
        this.srcId = srcId;
        this.callback = callback;
    }

    public String getSrcId() {
        return srcId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Ret_ShareDevice ret = PurchaseApi.shareDevice(srcId);
        // A null reply becomes -1, so the callback gets a failure code instead of this line
        // throwing.
        return ret == null ? -1 : ret.ret;
    }

    @Override
    protected void onPostExecute(Integer code) {
        callback.onResult(this, code == 0, code);
    }
}
