/*
 * Sends a phone number, check code and device id to CloseliSMB.GetDeviceCheckCode on a background
 * thread. The returned code goes to a DeviceCheckCallback if one was given.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.CloseliSMB;

public class DeviceCheckCodeTask extends BackgroundTask<Void, Void, Integer>
{
    private final static String TAG = DeviceCheckCodeTask.class.getSimpleName();

    private final String phone;
    private final String checkCode;
    private final String deviceId;

    private final DeviceCheckCallback callback;

    public DeviceCheckCodeTask(String phone, String checkCode, String deviceId, DeviceCheckCallback callback)
    {
        this.phone = phone;
        this.checkCode = checkCode;
        this.deviceId = deviceId;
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
        // Only the phone is logged; the check code and device id stay out of the log.
        AppLog.log(TAG, String.format("doInBackground, phone=[%s]", phone));

        return CloseliSMB.GetDeviceCheckCode(phone, checkCode, deviceId);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        // The result code is not logged here, but the callback still receives it.
        AppLog.log(TAG, "onPostExecute");

        if (callback != null)
        {
            callback.onDeviceCheckResult(result);
        }
    }
}
