/*
 * Passes camera events for this activity's camera on to the page, ignoring other cameras by
 * comparing ids without regard to case. A status message updates the cached status and redraws the
 * settings. Delete, online and offline events become messages to the activity's handler, which
 * acts on them.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;

class CameraSettingActivityCameraEventListener implements CameraListener {
    final CameraSettingActivity activity;

    CameraSettingActivityCameraEventListener(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    @Override
    public void onCameraEvent(CameraEventType type, Object arg) {
        if (type == CameraEventType.CameraMessage) {
            // Only messages carrying command 1816 are handled; other camera messages pass through
            // untouched.
            if (arg instanceof XmppMessage && ((XmppMessage) arg).getCommand() == 1816) {
                XmppRequest request = (XmppRequest) arg;
                if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(request.getCameraId())) {
                    // The value is parsed through its string form, so a non-numeric value throws
                    // NumberFormatException. A status of -1, or one equal to the current status (2
                    // against 2, say), changes nothing, so the view redraws only on a real change.
                    int status = Integer.parseInt(String.valueOf(request.getValue()));
                    if (status != -1 && status != this.activity.cameraInfo.getStatus()) {
                        this.activity.cameraInfo.setStatus(status);
                        // cameraInfo is updated even without cameraSettings, but the redraw needs
                        // cameraSettings.
                        if (this.activity.cameraSettings != null) {
                            this.activity.cameraSettings.iStatus = status;
                            this.activity.updateSettingsView(this.activity.cameraSettings);
                        }
                    }
                }
            }
        } else if (type == CameraEventType.DeleteCamera) {
            String didReq = String.valueOf(arg);

            if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(didReq)) {
                AppLog.info("CameraSetting", "removeCamera--onXmppMessage: XmppType.DeleteCamera");
                // Removing any pending message 4 first keeps only one queued. A repeated delete
                // event restarts the 60000 ms (60 s) wait instead of adding a second message.
                this.activity.handler.removeMessages(4);
                this.activity.handler.sendEmptyMessageDelayed(4, 60000);
            }
        }
    }

    @Override
    public void onCameraOnline(String did) {
        // Online posts message 3 at once; the handler runs it on its own thread.
        if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(did))
            this.activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onCameraOffline(String did) {
        // Offline posts message 2 at once.
        if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(did))
            this.activity.handler.sendEmptyMessage(2);
    }

    /**
     * This overload is left empty, so events that arrive by id and type number are ignored here.
     */
    @Override
    public void onCameraEvent(String did, int eventType, Object data) {

    }
}
