/*
 * Shows one line asking the user to log in instead of a camera's settings. Tapping it opens the
 * login screen and closes this page.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Settings of a camera (extra src) while the user is logged out: a tap leads to the login.
 */
public class CameraLoginSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_page);
        TextView text = (TextView) findViewById(R.id.simple_page_text);
        text.setText(R.string.setting_login_required);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the login keeps this page off the back stack, so back
                // from the login screen does not return here.
                startActivity(new Intent(CameraLoginSettingActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
