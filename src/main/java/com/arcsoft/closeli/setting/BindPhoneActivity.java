package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Tells the user to bind a phone number to the account.
 */
public class BindPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_page);
        TextView text = (TextView) findViewById(R.id.simple_page_text);
        text.setText(R.string.setting_bind_phone_tip);
    }
}
