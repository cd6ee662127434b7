/*
 * Removes a follow entry for a user by calling CloseliSMB.DeleteUserFollow off the UI thread,
 * using the user id, type and follow id fixed at construction. The returned code goes to a
 * DeleteFollowCallback if one was given.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.CloseliSMB;

public class DeleteFollowTask extends BackgroundTask<Void, Void, Integer>
{
    private final static String TAG = DeleteFollowTask.class.getSimpleName();

    private final int userId;
    private final int type;
    private final String followId;

    private final DeleteFollowCallback callback;

    public DeleteFollowTask(int userId, int type, String followId, DeleteFollowCallback callback)
    {
        this.userId = userId;
        this.type = type;
        this.followId = followId;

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
        // %S upper-cases its argument; for an int the output looks the same as with %s.
        AppLog.log(TAG, String.format("doInBackground, user=[%s], type=[%S], id=[%s]", userId, type, followId));

        int ret = CloseliSMB.DeleteUserFollow(userId, type, followId);
        return ret;
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        AppLog.log(TAG, String.format("onPreExecute, ret=[%s]", result));

        if (callback != null)
        {
            callback.onDeleteResult(result);
        }
    }
}
