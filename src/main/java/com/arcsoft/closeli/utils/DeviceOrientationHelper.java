/*
 * Switches an activity between portrait and landscape as the device is physically turned, while
 * keeping a choice the user made explicitly. setIslandOrientation records that choice and sets the
 * flags. onOrientationChanged then holds the requested orientation until the device is actually
 * turned to match it; after that, sensor readings drive rotation again.
 * AppConfig.supportAutoRotate gates enabling, disabling and every reading. setActive pauses
 * readings without unregistering the listener.
 */
package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;

public class DeviceOrientationHelper extends OrientationEventListener {

    /**
     * True while a user-requested orientation is pending, that is, while the device has not yet
     * been turned to match it.
     */
    private boolean clicked = false;
    /**
     * True when the current orientation is taken to be landscape. The sensor branches compare
     * against it before requesting a change.
     */
    private boolean island = false;
    /**
     * landscapeClicked and portraitClicked start true. Each is set false when the user requests
     * that orientation, and set back to true once the device reaches the matching band.
     */
    private boolean landscapeClicked = true;
    private boolean portraitClicked = true;
    private Activity activity;
    private boolean active = true;

    public DeviceOrientationHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void enable() {
        if (AppConfig.supportAutoRotate) super.enable();
    }

    @Override
    public void disable() {
        if (AppConfig.supportAutoRotate) super.disable();
    }

    public void setIslandOrientation(boolean island) {
        AppLog.i("DeviceOrientationHelper", "setOrientation island : " + island);

        clicked = true;
        this.island = island;
        if (island) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            landscapeClicked = false;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            portraitClicked = false;
        }
    }

    public boolean isIsland() {
        return island;
    }

    /** Takes landscape as the current orientation without requesting a new one. */
    public void setLandscape(boolean landscape) {
        island = landscape;
    }

    /** While inactive, the sensor's readings change nothing. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAutoRotate(boolean autoRotate) {
        setActive(autoRotate);
    }

    @Override
    public void onOrientationChanged(int rotation) {
        if (AppConfig.supportAutoRotate && active) {
            AppLog.i("DeviceOrientationHelper", "onOrientationChanged rotation : " + rotation
                    + " mClick : " + clicked + " mClickLand : " + landscapeClicked
                    + " island : " + isIsland());

            // Defaults to 1, so if the system auto-rotate setting cannot be read, the reading is
            // still processed. A value of 0 (rotation locked) makes the method ignore the reading.
            int systemRotate = 1;
            try {
                systemRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            } catch (Exception e) {
            }

            if (systemRotate == 0) {
                return;
            }

            // The portrait band is 0 to 30 or 330 and up. Readings of 31–59, 121–229 and 311–329
            // fall in no band and change nothing. So does -1, which the listener reports when the
            // device lies flat.
            if ((rotation >= 0 && rotation <= 30) || (rotation >= 330)) {
                // With a pending request, reaching portrait clears it only when the request was
                // for portrait or the landscape request was already matched. Otherwise the
                // requested landscape stays in force.
                if (clicked) {
                    if (!isIsland()) {
                        portraitClicked = true;
                        clicked = false;
                    } else if (landscapeClicked) {
                        portraitClicked = true;
                        clicked = false;
                    }
                } else {
                    // With no pending request the sensor rules, so a landscape screen returns to
                    // portrait.
                    if (isIsland()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        clicked = false;
                        island = false;
                    }
                }
            } else if ((rotation >= 230 && rotation <= 310)) {
                // Both landscape bands, 230–310 here and 60–120 below, follow the same rules. Each
                // requests sensor landscape, which lets the platform pick normal or reversed
                // landscape.
                if (clicked) {
                    if (isIsland()) {
                        landscapeClicked = true;
                        clicked = false;
                    } else if (portraitClicked) {
                        landscapeClicked = true;
                        clicked = false;
                    }
                } else {
                    if (!isIsland()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        clicked = false;
                        island = true;
                    }
                }
            } else if (rotation >= 60 && rotation <= 120) { // reverse landscape
                if (clicked) {
                    if (isIsland()) {
                        landscapeClicked = true;
                        clicked = false;
                    } else if (portraitClicked) {
                        landscapeClicked = true;
                        clicked = false;
                    }
                } else {
                    if (!isIsland()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        clicked = false;
                        island = true;
                    }
                }
            }
        }
    }

}
