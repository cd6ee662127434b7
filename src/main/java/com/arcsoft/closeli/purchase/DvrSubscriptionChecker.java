package com.arcsoft.closeli.purchase;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.Ret_CourseInfo;

import org.json.JSONObject;

/**
 * Asks the cloud whether a camera has a paid recording (DVR) plan. A camera without a plan, or a
 * failed request, counts as unpaid.
 */
public class DvrSubscriptionChecker {
    /** The service id of the premium plan. */
    static final int PREMIUM_SERVICE = 8;

    /** Told whether the plan is paid and whether it is the premium one. */
    public interface DvrSubscriptionCheckListener {
        void onDvrSubscriptionChecked(boolean purchaseStatus, boolean isPrem);
    }

    private final String deviceId;
    private final DvrSubscriptionCheckListener listener;
    private BackgroundTask<Void, Void, int[]> task;

    public DvrSubscriptionChecker(String deviceId, DvrSubscriptionCheckListener listener) {
        this.deviceId = deviceId;
        this.listener = listener;
    }

    public void start() {
        task = new BackgroundTask<Void, Void, int[]>() {
            @Override
            protected int[] doInBackground(Void... params) {
                Ret_CourseInfo ret = PurchaseApi.queryPurchaseInfo(PurchaseApi.getToken(), deviceId);
                if (ret == null || ret.ret != 0) {
                    return new int[] { 0, 0 };
                }
                try {
                    JSONObject info = new JSONObject(ret.sData);
                    return new int[] { info.optInt("purchaseStatus"), info.optInt("serviceid") };
                } catch (Exception e) {
                    AppLog.error("DvrSubscriptionChecker", "bad purchase info of " + deviceId);
                    return new int[] { 0, 0 };
                }
            }

            @Override
            protected void onPostExecute(int[] result) {
                listener.onDvrSubscriptionChecked(result[0] != 0, result[1] == PREMIUM_SERVICE);
            }
        };
        task.execute();
    }

    public void cancel() {
        if (task != null) {
            task.cancel(true);
        }
    }
}
