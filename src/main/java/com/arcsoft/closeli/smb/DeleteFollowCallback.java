/*
 * Receives the code DeleteFollowTask gets from CloseliSMB.DeleteUserFollow.
 */
package com.arcsoft.closeli.smb;

public interface DeleteFollowCallback
{
    public abstract void onDeleteResult(int err);
}
