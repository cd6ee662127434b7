/*
 * One class serves two pages and chooses by the type in its arguments. "prepare" hides the Wi-Fi
 * fields and shows the wired button, while any other type shows the fields and hides that button.
 * Next on "prepare" records setup mode 1 and moves on. On the other page it first requires a
 * non-empty network name, then stores name and password in the navigator's camera config. The
 * wired button records mode 2 and jumps straight to the "wire" page.
 */
package com.privarex.ipc.discovery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

/**
 * The "prepare" page (power the camera, choose the Wi-Fi QR code or the wired way) and the
 * "input_wifi" page before the QR code, which takes the network that the code hands the camera.
 */
public class PrepareFragment extends BaseFragment {
    static PrepareFragment newInstance(String type) {
        PrepareFragment fragment = new PrepareFragment();
        Bundle args = new Bundle();
        // The type is kept in the arguments, which a Fragment keeps when the system recreates it,
        // so getType still works after a restore.
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getType() {
        return getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before the findViewById calls below, since
        // BaseFragment.findViewById returns null without it.
        rootView = inflater.inflate(R.layout.fragment_add_camera_prepare, null);
        final boolean prepare = "prepare".equals(getType());
        ((TextView) findViewById(R.id.add_camera_prepare_tv_tips)).setText(prepare ? R.string.add_camera_prepare_tips : R.string.add_camera_wifi_tips);
        final EditText wifiName = (EditText) findViewById(R.id.add_camera_prepare_et_wifi_name);
        final EditText wifiPassword = (EditText) findViewById(R.id.add_camera_prepare_et_wifi_password);
        wifiName.setVisibility(prepare ? View.GONE : View.VISIBLE);
        wifiPassword.setVisibility(prepare ? View.GONE : View.VISIBLE);
        findViewById(R.id.add_camera_prepare_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepare) {
                    // Mode 1 is Wi-Fi by QR code and sound link, as FragmentNavigator.getSetupMode
                    // reads it.
                    getController().setChooseType(1);
                } else if (TextUtils.isEmpty(wifiName.getText().toString())) {
                    ScreenUtils.showToast(activity, R.string.network_empty);
                    return;
                } else {
                    getController().getCameraConfig().setWifi(wifiName.getText().toString(), wifiPassword.getText().toString());
                }
                // Both accepted branches fall through to here, so the next page in tag order
                // follows either prepare or Wi-Fi input.
                getController().showNextFragment();
            }
        });
        View wired = findViewById(R.id.add_camera_prepare_btn_wired);
        wired.setVisibility(prepare ? View.VISIBLE : View.GONE);
        wired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 is wired; showPage goes to the "wire" tag directly instead of the next
                // page in order.
                getController().setChooseType(2);
                getController().showPage("wire");
            }
        });
        return rootView;
    }
}
