/*
 * Both the Refresh button and the back key go through returnResult, which builds a new Bundle
 * holding only the src argument and passes it to the callback given at construction.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privarex.privarex.R;

/**
 * Asks whether to load the camera's settings again; "Refresh" (or back) hands the page's result,
 * the camera's src, to the callback, which reloads them.
 */
public class RefreshDialog extends BaseSettingFragment {

    public RefreshDialog() {
    }

    public RefreshDialog(ResultCallback callback, FragmentActivity manager) {
        super(callback, manager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buildPage(R.string.setting_refresh_tip, R.string.setting_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
    }

    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here after the result goes out, so the base handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    private void returnResult() {
        Bundle result = new Bundle();
        // With no arguments the key is still written, with null, so the callback always finds it.
        result.putString("com.privarex.privarex.src", getArguments() == null ? null : getArguments().getString("com.privarex.privarex.src"));
        // Without a callback the result is dropped and nothing reloads.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
