package com.arcsoft.privarex;

import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.privarex.discovery.ProtocolDef;

import java.util.List;

/**
 * A listener of the message connection that gets a camera's messages as numbered callbacks
 * (ProtocolDef): its coming online and its report that it was added to the account.
 */
public abstract class CameraListener implements com.arcsoft.closeli.CameraListener {
    public abstract void onCallback(String devId, int messageId, int res, List<String> data);

    @Override
    public void onCameraOnline(String cameraId) {
        onCallback(cameraId, ProtocolDef.CNM_ADD_TO_FAV_GROUP, 0, null);
    }

    @Override
    public void onCameraEvent(CameraEventType type, Object data) {
        if (type == CameraEventType.AddNewCamera) {
            onCallback(String.valueOf(data), ProtocolDef.enumLocalAlert, 0, null);
        }
    }
}
