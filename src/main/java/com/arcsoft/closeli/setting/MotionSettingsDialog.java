/*
 * Works on a copy of the opening arguments in values, which serves as both the page state and the
 * result. The bars start from the stored sensitivities. The region entry opens
 * MotionRegionActivity and stores the list it returns back into values. finish is reached by the
 * back label or the back key. It compares each bar with its stored value, sends only the changed
 * ones to the camera, then hands values to the callback, or just dismisses the dialog when there
 * is no callback.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.privarex.privarex.R;

import java.util.ArrayList;

/**
 * Motion and sound sensitivity and the motion region of a camera. Each part shows only when
 * the camera supports it; on leaving, the chosen values and regions go back through the
 * callback under the keys the page was opened with, and a changed sensitivity is stored on the
 * camera (request 1793, setting 74 motion and 75 sound).
 */
public class MotionSettingsDialog extends BaseSettingFragment {
    /**
     * The same key is used for the arguments, the request to the region page and its reply.
     */
    private static final String EXTRA_REGIONS = "com.privarex.privarex.MotionRegionList";
    private Bundle values;
    private SeekBar motionBar;
    private SeekBar soundBar;
    /**
     * Only failures are reported; a success changes nothing on screen.
     */
    private final XmppCallback sendCallback = new XmppCallback() {
        @Override
        public void onResponse(String from, XmppMessage request, XmppResult result) {
            if (result.getResultCode() != 0) {
                ScreenUtils.showToast(context, R.string.setting_failed);
            }
        }
    };

    public MotionSettingsDialog() {
    }

    public MotionSettingsDialog(ResultCallback callback, FragmentActivity manager) {
        super(callback, manager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Copying keeps edits out of the original arguments Bundle; with no arguments an empty
        // Bundle is used, so every later read falls back to its default.
        values = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        View root = inflater.inflate(R.layout.camera_setting_motion_settings, container, false);
        motionBar = (SeekBar) root.findViewById(R.id.motion_settings_sb_motion);
        soundBar = (SeekBar) root.findViewById(R.id.motion_settings_sb_sound);
        // Defaults when the keys are absent: 100 for motion and 50 for sound.
        motionBar.setProgress(values.getInt("com.privarex.privarex.AlertsMotionSensitive", 100));
        soundBar.setProgress(values.getInt("com.privarex.privarex.AlertsSoundSensitive", 50));
        // Each bar is hidden together with its title when its Support flag is false or missing.
        show(root, R.id.motion_settings_tv_motion, motionBar, values.getBoolean("com.privarex.privarex.SupportMotionSensitivity"));
        show(root, R.id.motion_settings_tv_sound, soundBar, values.getBoolean("com.privarex.privarex.SupportSoundSensitivity"));
        View region = root.findViewById(R.id.motion_settings_tv_region);
        region.setVisibility(values.getBoolean("com.privarex.privarex.SupportMotionRegions") ? View.VISIBLE : View.GONE);
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MotionRegionActivity.class);
                intent.putExtra("com.privarex.privarex.src", values.getString("com.privarex.privarex.src"));
                // Passes the current regions, which may already be a list returned by an earlier
                // visit to the region page.
                intent.putParcelableArrayListExtra(EXTRA_REGIONS, values.<Parcelable>getParcelableArrayList(EXTRA_REGIONS));
                startActivityForResult(intent, 0);
            }
        });
        root.findViewById(R.id.motion_settings_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return root;
    }

    private static void show(View root, int titleId, View bar, boolean supported) {
        int visibility = supported ? View.VISIBLE : View.GONE;
        root.findViewById(titleId).setVisibility(visibility);
        bar.setVisibility(visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled reply or one without data leaves the previous regions in values.
        if (requestCode == 0 && resultCode == FragmentActivity.RESULT_OK && data != null) {
            ArrayList<Parcelable> regions = data.getParcelableArrayListExtra(EXTRA_REGIONS);
            values.putParcelableArrayList(EXTRA_REGIONS, regions);
        }
    }

    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same finish as the back label, so the sensitivities are stored
        // either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    private void finish() {
        // Both bars are checked on every exit, so each sends at most one request per exit.
        store(74, "com.privarex.privarex.AlertsMotionSensitive", motionBar.getProgress());
        store(75, "com.privarex.privarex.AlertsSoundSensitive", soundBar.getProgress());
        // With no callback the collected values are not handed anywhere and the dialog is only
        // dismissed.
        if (callback != null) {
            callback.onResult(values);
        } else {
            dismissDialog();
        }
    }

    private void store(int code, String key, int value) {
        // getInt returns 0 for a missing key, so with no stored value any nonzero progress is
        // sent; for example, a motion bar left at its default of 100 is sent once.
        if (values.getInt(key) != value) {
            XmppSender.send(values.getString("com.privarex.privarex.src"), new XmppRequest(1793, code, Integer.valueOf(value)), sendCallback);
        }
        // Written even when unchanged, so the Bundle passed to the callback holds both sensitivity
        // keys.
        values.putInt(key, value);
    }
}
