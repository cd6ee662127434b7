/*
 * Calls CloseliSMB.FindPassword for an account on a background thread and passes the returned code
 * to a FindPasswordCallback when one is set.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.CloseliSMB;

public class FindPasswordTask extends BackgroundTask<Void, Void, Integer>
{
    private final static String TAG = FindPasswordTask.class.getSimpleName();

    private String account;
    private FindPasswordCallback callback;

    public FindPasswordTask(String account, FindPasswordCallback callback)
    {
        this.account = account;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute()
    {
        AppLog.log(TAG, "onPreExecute");
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        AppLog.log(TAG, String.format("doInBackground, account=[%s]", account));

        // The worker thread waits for the service's answer, and the callback sees the raw return
        // code.
        return CloseliSMB.FindPassword(account);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        AppLog.log(TAG, String.format("onPostExecute, ret=[%s]", result));

        // With a null callback the result is only logged.
        if (callback != null)
        {
            callback.onFindPasswordResult(result);
        }
    }
}
