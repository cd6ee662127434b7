/*
 * Sends a new password for a user name to CloseliSMB.ChangePassword on a background thread. The
 * returned code goes to a ChangePasswordCallback, if one was given, in onPostExecute after the
 * call completes.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.CloseliSMB;

public class ChangePasswordTask extends BackgroundTask<Void, Void, Integer>
{
    private final static String TAG = ChangePasswordTask.class.getSimpleName(); 

    private final String userName;
    private final String newPassword;
    private final ChangePasswordCallback callback;

    public ChangePasswordTask(String userName, String newPassword, ChangePasswordCallback callback)
    {
        this.userName = userName;
        this.newPassword = newPassword;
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
        AppLog.log(TAG, "doInBackground");

        // Returns the service's integer code unchanged; no mapping to success or failure happens
        // here.
        return CloseliSMB.ChangePassword(userName, newPassword);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        AppLog.log(TAG, String.format("onPostExecute, ret=[%s]", result));

        if (callback != null)
        {
            callback.onChangePasswordResult(result);
        }
    }
}
