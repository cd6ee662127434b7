/*
 * Turns a defense toggle change into a background profile update: checked means defense Off,
 * unchecked means On. The JSON config holding that value is built here and handed with the profile
 * to a new thread running DefenseUpdateTask.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.esd.Profile;

import org.json.JSONException;
import org.json.JSONObject;

class DefenseToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CameraViewHolder holder;
    final CameraInfo camera;

    DefenseToggleListener(CameraViewHolder holder, CameraInfo camera) {
        this.holder = holder;
        this.camera = camera;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        final Profile profile = new Profile();
        final JSONObject config = new JSONObject();
        profile.bDefense = !isChecked;
        try {
            // The value is stored as the string On or Off under the key defense.
            config.put("defense", profile.bDefense ? "On" : "Off");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The profile call runs off the UI thread, with one new thread per toggle change.
        new Thread(new DefenseUpdateTask(this, profile, config)).start();
    }
}
