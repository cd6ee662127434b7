package com.arcsoft.closeli.discovery;

/**
 * Steps of the setup wizard, in their order: prepare the camera, type the Wi-Fi network, show the
 * QR code to the camera, the result.
 */
public enum SetupStep {
    Step_Prepare0,
    Step_Wifi,
    Step_Qrcode,
    Step_Result
}
