package com.arcsoft.closeli.camera;

/**
 * What a camera event reports to the CameraListeners: a camera added to or removed from the
 * account (or its add failed), the password changed or the account removed, a DVR plan upgraded
 * or expired, or a message of a camera (an XmppRequest, XmppResult or XmppUpdateResponse).
 */
public enum CameraEventType {
    AddNewCamera, AddNewCameraError, DeleteCamera, ChangePassword, RemoveAccount, DvrUpgrade, DvrExpired, CameraMessage
}
