/*
 * Fetches the store list for a company, store type and store id through CloseliSMB.GetStoreList on
 * a background thread. It logs the returned ret and list length, then hands the whole result to a
 * StoreListCallback when one is set.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.CloseliSMB;
import com.arcsoft.esd.Ret_GetStoreList;

public class StoreListTask extends BackgroundTask<Void, Void, Ret_GetStoreList>
{
    private static final String TAG = StoreListTask.class.getSimpleName();

    private int company;
    private int storeType;
    private int storeId;

    private StoreListCallback callback;

    public StoreListTask(int company, int storeType, int storeId, StoreListCallback callback)
    {
        this.company = company;
        this.storeType = storeType;
        this.storeId = storeId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute()
    {
        AppLog.log(TAG, "onPreExecute");
    }

    @Override
    protected Ret_GetStoreList doInBackground(Void... params)
    {
        AppLog.log(TAG, String.format("doInBackground, company=[%s], tpye=[%s], id=[%s]", company, storeType, storeId));

        Ret_GetStoreList res = CloseliSMB.GetStoreList(company, storeType, storeId);

        return res;
    }

    @Override
    protected void onPostExecute(Ret_GetStoreList result)
    {
        // The length logs as null when storeList is null, and the callback still receives that
        // result, so it has to check storeList itself.
        AppLog.log(TAG, String.format("onPostExecute, ret=[%s], length=[%s]", result.ret, ((result.storeList != null) ? result.storeList.length : null)));

        if (callback != null)
        {
            callback.onStoreListResult(result);
        }
    }
}
