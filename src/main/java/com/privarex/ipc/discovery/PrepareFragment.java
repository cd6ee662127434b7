package com.privarex.ipc.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privarex.privarex.R;

/**
 * The "prepare" page (power the camera, choose the Wi-Fi QR code or the wired way) and the
 * "input_wifi" page before the QR code.
 */
public class PrepareFragment extends BaseFragment {
    static PrepareFragment newInstance(String type) {
        PrepareFragment fragment = new PrepareFragment();
        Bundle args = new Bundle();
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
        rootView = inflater.inflate(R.layout.fragment_add_camera_prepare, null);
        final boolean prepare = "prepare".equals(getType());
        ((TextView) findViewById(R.id.add_camera_prepare_tv_tips)).setText(prepare ? R.string.add_camera_prepare_tips : R.string.add_camera_wifi_tips);
        findViewById(R.id.add_camera_prepare_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepare) {
                    getController().setChooseType(1);
                }
                getController().showNextFragment();
            }
        });
        View wired = findViewById(R.id.add_camera_prepare_btn_wired);
        wired.setVisibility(prepare ? View.VISIBLE : View.GONE);
        wired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().setChooseType(2);
                getController().showPage("wire");
            }
        });
        return rootView;
    }
}
