/*
 * Receives the code DeviceCheckCodeTask gets from CloseliSMB.GetDeviceCheckCode.
 */
package com.arcsoft.closeli.smb;

public interface DeviceCheckCallback
{
    public abstract void onDeviceCheckResult(int err);
}
