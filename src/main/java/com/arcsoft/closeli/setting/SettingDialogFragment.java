package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privarex.privarex.R;

/**
 * A setting page over its activity (arguments src and FaceRecognitionType). "Done" completes it
 * with success and the recognition type; back completes it without.
 */
public class SettingDialogFragment extends BaseSettingFragment {
    private SettingCallback settingCallback;

    public SettingDialogFragment() {
    }

    public SettingDialogFragment(SettingCallback callback, FragmentActivity manager) {
        super(null, manager);
        this.settingCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buildPage(R.string.setting_alerts, R.string.setting_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete(true);
            }
        });
    }

    /** Back closes the page; other keys go on to the activity. */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || isClosed()) {
            return false;
        }
        complete(false);
        return true;
    }

    private void complete(boolean success) {
        dismissDialog();
        if (settingCallback != null) {
            settingCallback.onCompleted(success, getArguments() == null ? null : getArguments().getInt("com.privarex.privarex.FaceRecognitionType"));
        }
    }
}
