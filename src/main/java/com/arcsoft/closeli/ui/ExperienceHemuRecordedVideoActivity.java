package com.arcsoft.closeli.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/** The recorded videos shown to an account without cameras: there are none of its own yet. */
public class ExperienceHemuRecordedVideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_page);
        ((TextView) findViewById(R.id.simple_page_text)).setText(R.string.recorded_experience);
    }
}
