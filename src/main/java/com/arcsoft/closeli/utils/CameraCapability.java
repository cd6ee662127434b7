package com.arcsoft.closeli.utils;

import java.util.Locale;

/**
 * What a camera can do, told from its model name, its capability bits or its type, and how the
 * player sends its commands.
 */
public class CameraCapability {
    /** Bits of CameraInfo.getCapability(); 0 means the camera reported none. */
    private static final int CAP_PTZ = 0x1;
    private static final int CAP_FACE_RECOGNITION = 0x2;

    /** Values of CameraInfo.getCameraType(). */
    private static final int TYPE_PTZ = 1;
    private static final int TYPE_SUITE = 3;

    /** Model families, by a word of the model name: "IPC-PTZ200" is a PTZ model. */
    private static final int PAN = 0x1;
    private static final int ZOOM = 0x2;
    private static final int BATTERY = 0x4;

    /**
     * A battery camera sleeps between uses, so the player starts it as offline and wakes it;
     * every other model streams at once.
     */
    public static boolean isSupported(String model) {
        return has(model, BATTERY);
    }

    /** Battery cameras analyse no faces. */
    public static boolean isFaceDetectionUnsupported(String model) {
        return has(model, BATTERY);
    }

    /** Battery cameras stream only in short wake-ups: no settings bar, no manual recording. */
    public static boolean hasSettingsBar(String model) {
        return !has(model, BATTERY);
    }

    public static boolean supportsRecording(String model) {
        return !has(model, BATTERY);
    }

    /** Pan-tilt heads can also flip and mirror the picture. */
    public static boolean supportsFlip(String modelId) {
        return has(modelId, PAN);
    }

    public static boolean supportsPan(String modelId) {
        return has(modelId, PAN);
    }

    public static boolean supportsZoom(String modelId) {
        return has(modelId, ZOOM);
    }

    public static boolean supportsPtz(int capability) {
        return (capability & CAP_PTZ) != 0;
    }

    /** Only a camera that reports its capabilities and leaves out face recognition lacks it. */
    public static boolean isFaceRecognitionUnsupported(int capability) {
        return capability != 0 && (capability & CAP_FACE_RECOGNITION) == 0;
    }

    public static boolean isPtzCamera(int cameraType) {
        return cameraType == TYPE_PTZ;
    }

    /** A camera sold in a smart suite with sensors. */
    public static boolean isSuiteCamera(int cameraType) {
        return cameraType == TYPE_SUITE;
    }

    /** 88, the playback-mode switch: nothing on screen waits for its answer. */
    public static boolean isBackgroundCommand(int cmd) {
        return cmd == 88;
    }

    /**
     * The purchase service carries only the commands whose answers the player's purchase
     * callback handles: 30 (video quality) and 68 (settings).
     */
    public static boolean isXmppOnlyCommand(int cmd) {
        return cmd != 30 && cmd != 68;
    }

    /** Connect (1815) and talk (1823) requests go out on both relay addresses. */
    public static boolean useSecondAddress(int messageType) {
        return messageType == 1815 || messageType == 1823;
    }

    private static boolean has(String model, int feature) {
        return (features(model) & feature) != 0;
    }

    private static int features(String model) {
        int features = 0;
        if (model != null) {
            for (String word : model.toLowerCase(Locale.US).split("[^a-z0-9]+")) {
                if (word.startsWith("ptz")) {
                    features |= PAN | ZOOM;
                } else if (word.startsWith("pt")) {
                    features |= PAN;
                } else if (word.startsWith("battery") || word.startsWith("doorbell")) {
                    features |= BATTERY;
                }
            }
        }
        return features;
    }
}
