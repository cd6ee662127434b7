/*
 * Shows one switch for the camera's sound and keeps a CameraSoundInfo that enters and leaves the
 * page as a Parcelable. Flipping the switch sends the mute value to the camera through
 * PurchaseApi. Only a success updates the local info; a failure flips the switch back and shows a
 * toast. The title tap and the back key both go through finishWithResult, the only place a result
 * is set. The schedule list is neither read nor changed here, only passed back as it arrived.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.privarex.R;

/**
 * The camera's sound pickup (extras src, CameraSoundInfo and the mute ScheduleList). The switch
 * sends the mute setting to the camera; leaving hands back the sound info and the schedule list
 * (action ResultActionCameraSound).
 */
public class CameraSettingSoundActivity extends BaseActivity {
    /** The camera's mute setting: 1 muted, 0 sound on. */
    static final int VOLUME_MUTE = 48;

    /**
     * Comes from the intent extra, or is a fresh info with muteState 0; after that only a
     * successful mute request changes it.
     */
    private CameraSoundInfo soundInfo;
    private SettingsSwitch soundSwitch;

    /** The camera's sound state: whether its sound is muted, and whether it streams background audio. */
    public static class CameraSoundInfo implements Parcelable {
        /**
         * 1 means muted; isEnabled treats every other value as sound on.
         */
        private int muteState;
        private boolean backgroundAudioSupported;

        public static final Parcelable.Creator<CameraSoundInfo> CREATOR = new Parcelable.Creator<CameraSoundInfo>() {
            @Override
            public CameraSoundInfo createFromParcel(Parcel in) {
                CameraSoundInfo info = new CameraSoundInfo();
                // Read in the order writeToParcel writes: mute state first, then the support flag
                // as 1 or 0.
                info.muteState = in.readInt();
                info.backgroundAudioSupported = in.readInt() == 1;
                return info;
            }

            @Override
            public CameraSoundInfo[] newArray(int size) {
                return new CameraSoundInfo[size];
            }
        };

        public void setMuteState(int muteState) {
            this.muteState = muteState;
        }

        public void setVolumeMute(int muteState) {
            setMuteState(muteState);
        }

        /** True while the camera's sound is not muted. */
        public boolean isEnabled() {
            return muteState != 1;
        }

        public boolean isSoundEnabled() {
            return isEnabled();
        }

        public void setBackgroundAudioSupported(boolean supported) {
            backgroundAudioSupported = supported;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(muteState);
            // The boolean is written as an int so the creator can read it back with readInt.
            out.writeInt(backgroundAudioSupported ? 1 : 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_sound);
        soundInfo = getIntent().getParcelableExtra("com.privarex.privarex.CameraSoundInfo");
        if (soundInfo == null) {
            // With no extra the page starts with sound on, because a fresh info has muteState 0.
            soundInfo = new CameraSoundInfo();
        }
        findViewById(R.id.sound_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        soundSwitch = (SettingsSwitch) findViewById(R.id.sound_ss_switcher);
        // The initial state is set before the listener is attached, so opening the page sends
        // nothing to the camera.
        soundSwitch.setCheckedState(soundInfo.isEnabled(), false);
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, final boolean isChecked) {
                // A checked switch means sound on, so checked sends 0 (unmuted) and unchecked
                // sends 1 (muted) as setting VOLUME_MUTE for the camera in the src extra.
                PurchaseApi.setSetting(getIntent().getStringExtra("com.privarex.privarex.src"), VOLUME_MUTE,
                        Integer.valueOf(isChecked ? 0 : 1), new PurchaseCallback() {
                            @Override
                            public void onResult(String srcId, int type, int code, Object value, int result) {
                                if (result == 0) {
                                    // isChecked is final so this callback can record the same
                                    // value that was sent.
                                    soundInfo.setMuteState(isChecked ? 0 : 1);
                                } else {
                                    // Puts the switch back to its position before the tap, so it
                                    // again matches the camera's unchanged state.
                                    soundSwitch.setCheckedState(!isChecked, false);
                                    ScreenUtils.showToast(CameraSettingSoundActivity.this, R.string.setting_failed);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that leaving by the back key also returns the sound info and
        // schedule list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // The action names the kind of result, so a caller that handles several settings can tell
        // it apart.
        Intent data = new Intent("com.privarex.privarex.ResultActionCameraSound");
        data.putExtra("com.privarex.privarex.CameraSoundInfo", soundInfo);
        // Passes back the incoming list unchanged, or null if none came in.
        data.putExtra("com.privarex.privarex.ScheduleList", getIntent().getParcelableArrayListExtra("com.privarex.privarex.ScheduleList"));
        setResult(RESULT_OK, data);
        finish();
    }
}
