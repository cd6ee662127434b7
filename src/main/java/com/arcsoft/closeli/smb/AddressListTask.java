/*
 * Fetches a province, city or county address list for the current account's company off the UI
 * thread and hands it to an AddressListCallback. The constructor fixes the scope and parent id.
 * doInBackground picks the CloseliSMB query by scope. onPostExecute logs the outcome and passes
 * the result to the callback if one was given.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.CloseliSMB;
import com.arcsoft.esd.Ret_AddressList;

public class AddressListTask extends BackgroundTask<Void, Void, Ret_AddressList>
{
    private static final String TAG = AddressListTask.class.getSimpleName();

    private int scope;
    /**
     * Parent region id used by the city and county queries; the province query does not take it.
     * The -1 initializer is always replaced by the constructor's argument.
     */
    private int parentId = -1;
    private AddressListCallback callback;

    public AddressListTask(int scope, int parentId, AddressListCallback callback)
    {
        this.callback = callback;
        this.scope = scope;
        this.parentId = parentId;
    }

    @Override
    protected void onPreExecute()
    {
        AppLog.log(TAG, "onPreExecute");
    }

    @Override
    protected Ret_AddressList doInBackground(Void... params)
    {
        AppLog.log(TAG, String.format("doInBackground, scope=[%s], parent=[%s]", scope, parentId));

        Ret_AddressList res = null;

        // scope: 2 = province, 3 = city, 4 = county
        if (scope == 2)
        {
            res = CloseliSMB.GetProvinceList(AccountManager.getInstance().getCompanyId(),2);
        }
        else if (scope == 3)
        {
            res = CloseliSMB.GetCityList(AccountManager.getInstance().getCompanyId(), parentId, 2);
        }
        else if (scope == 4)
        {
            res = CloseliSMB.GetCountyList(AccountManager.getInstance().getCompanyId(), parentId, 2);
        }
        else
        {
            // Unlisted scopes such as 1 or 5 fall back to the province list, the same query that
            // scope 2 runs.
            res = CloseliSMB.GetProvinceList(AccountManager.getInstance().getCompanyId(), 2);
        }

        return res;
    }

    @Override
    protected void onPostExecute(Ret_AddressList result)
    {
        AppLog.log(TAG, String.format("onPostExecute, ret=[%s], size=[%s]", result.ret, ((result.addressList != null) ? result.addressList.length : null)));

        if (callback != null)
        {
            callback.onAddressListResult(result);
        }
    }
}
