/*
 * Relays camera connectivity and message events to the settings details fragment, acting only on
 * events whose camera id matches the fragment's camera, ignoring case. Online and offline changes
 * are posted to the fragment's handler as messages 1 and 2. A camera message with command 1816
 * updates the camera's stored status and then re-evaluates which setting rows are enabled.
 */
package com.arcsoft.closeli.setting;

class CameraEventListener implements com.arcsoft.closeli.CameraListener
{
	final CameraSettingDetailsFragment fragment;

	CameraEventListener(CameraSettingDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCameraOnline(String cameraId)
	{
		if (cameraId.equalsIgnoreCase(fragment.camera.getSrcId()))
			fragment.handler.sendEmptyMessage(1);
	}

	@Override
	public void onCameraOffline(String cameraId)
	{
		if (cameraId.equalsIgnoreCase(fragment.camera.getSrcId()))
			fragment.handler.sendEmptyMessage(2);
	}

	@Override
	public void onCameraEvent(com.arcsoft.closeli.camera.CameraEventType type, Object data)
	{
		if (type == com.arcsoft.closeli.camera.CameraEventType.CameraMessage)
		{
			if ((data instanceof com.arcsoft.closeli.xmpp.XmppMessage) && (((com.arcsoft.closeli.xmpp.XmppMessage)data).getCommand() == 1816))
			{
				com.arcsoft.closeli.xmpp.XmppRequest request = (com.arcsoft.closeli.xmpp.XmppRequest)data;
				if (fragment.camera.getSrcId().equalsIgnoreCase(request.getCameraId()))
				{
					// The value is parsed from its string form, so a non-numeric value throws
					// NumberFormatException; a parsed -1 leaves the camera and the rows untouched.
					int timeZone = Integer.parseInt(String.valueOf(request.getValue()));
					if (timeZone != -1)
					{
						fragment.camera.setStatus(timeZone);
						fragment.refreshSettings(com.arcsoft.closeli.p2p.CameraManager.isOnline(fragment.camera.getSrcId()));
					}
				}
			}
		}
	}

	@Override
	public void onCameraEvent(String cameraId, int errId, Object error)
	{
	}
}
