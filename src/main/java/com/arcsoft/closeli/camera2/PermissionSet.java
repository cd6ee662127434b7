/*
 * Answers permission checks against a set of colon-separated permission strings. Each check passes
 * on the exact permission or on a wildcard above it: "camera:*" grants every check,
 * "camera:common:*" grants the event, clip and voice checks, and "camera:settings:*" grants the
 * settings checks. The set is only read with contains, so matching is exact and case-sensitive.
 */
package com.arcsoft.closeli.camera2;

import java.util.HashSet;

public class PermissionSet {
    /**
     * With a null set every check throws NullPointerException; with an empty set every check
     * returns false.
     */
    private HashSet<String> permissions;

    /**
     * Keeps the caller's set object itself, so later changes to that set show up in the checks.
     */
    public PermissionSet(HashSet<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * Event, clip and voice belong to the common group, so "camera:settings:*" alone does not
     * grant them.
     */
    public boolean hasEventPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:common:*")
                || permissions.contains("camera:common:event");
    }

    public boolean hasMakeClipPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:common:*")
                || permissions.contains("camera:common:makeClip");
    }

    public boolean hasVoicePermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:common:*")
                || permissions.contains("camera:common:voice");
    }

    /**
     * True if any single settings permission is present, so it answers whether at least one
     * settings item is allowed, not whether all are. For example, a set holding only
     * "camera:settings:push" passes. "camera:settings:addCam" is not in this list, so a set
     * holding only addCam fails here but passes hasAddCamPermission.
     */
    public boolean hasSettingsPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:changeName")
                || permissions.contains("camera:settings:closeCam")
                || permissions.contains("camera:settings:deleteVideo")
                || permissions.contains("camera:settings:HDVideo")
                || permissions.contains("camera:settings:light")
                || permissions.contains("camera:settings:microphone")
                || permissions.contains("camera:settings:modWIFI")
                || permissions.contains("camera:settings:nightVision")
                || permissions.contains("camera:settings:push")
                || permissions.contains("camera:settings:removeCam")
                || permissions.contains("camera:settings:rotate")
                || permissions.contains("camera:settings:sensitivity")
                || permissions.contains("camera:settings:showStatus")
                || permissions.contains("camera:settings:thumbnail");
    }

    /**
     * Must be asked on its own, because hasSettingsPermission does not consider
     * "camera:settings:addCam".
     */
    public boolean hasAddCamPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:addCam");
    }

    public boolean hasChangeNamePermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:changeName");
    }

    public boolean hasCloseCamPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:closeCam");
    }

    public boolean hasDeleteVideoPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:deleteVideo");
    }

    /**
     * Matches "camera:settings:HDVideo" with exactly that capitalization;
     * "camera:settings:hdVideo" would not pass.
     */
    public boolean hasHdVideoPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:HDVideo");
    }

    public boolean hasLightPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:light");
    }

    public boolean hasMicrophonePermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:microphone");
    }

    /**
     * Matches the mixed-case "camera:settings:modWIFI" exactly; other spellings fail.
     */
    public boolean hasModWifiPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:modWIFI");
    }

    public boolean hasNightVisionPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:nightVision");
    }

    public boolean hasPushPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:push");
    }

    public boolean hasRemoveCamPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:removeCam");
    }

    public boolean hasRotatePermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:rotate");
    }

    public boolean hasSensitivityPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:sensitivity");
    }

    public boolean hasShowStatusPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:showStatus");
    }

    public boolean hasThumbnailPermission() {
        return permissions.contains("camera:*")
                || permissions.contains("camera:settings:*")
                || permissions.contains("camera:settings:thumbnail");
    }

    /**
     * True only for the full camera wildcard without the settings wildcard. For example,
     * {"camera:*"} gives true, {"camera:*", "camera:settings:*"} gives false, and
     * {"camera:common:*"} gives false because "camera:*" is absent.
     */
    public boolean isCameraOnly() {
        return permissions.contains("camera:*") && !permissions.contains("camera:settings:*");
    }
}
