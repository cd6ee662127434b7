/*
 * Builds its layout in code instead of inflating a resource: a vertical column holding one text
 * field and an OK button. Tapping OK trims the entered name. An empty or blank name leaves the
 * page open and returns nothing. Any other name is returned together with the camera id copied
 * from the src extra.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Names the Wi-Fi network that the camera of extra src joins; the name is handed back (action
 * ResultActionWifiNetwork, WifiNetworkName).
 */
public class ChangeWifiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText network = new EditText(this);
        network.setHint(R.string.change_wifi_network);
        root.addView(network);
        Button save = new Button(this);
        save.setText(R.string.btn_ok);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = network.getText().toString().trim();
                // Input made only of whitespace trims to empty and is ignored without any message.
                if (!TextUtils.isEmpty(name)) {
                    Intent data = new Intent("com.privarex.privarex.ResultActionWifiNetwork");
                    data.putExtra("com.privarex.privarex.src", getIntent().getStringExtra("com.privarex.privarex.src"));
                    data.putExtra("com.privarex.privarex.WifiNetworkName", name);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        root.addView(save);
        setContentView(root);
    }
}
