/*
 * Shows the bundled feedback_policy.html asset through BaseWebActivity, which takes the page
 * address from getUrl and the title from getPageTitle.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.web.BaseWebActivity;
import com.privarex.privarex.R;

public class FeedbackPolicyActivity extends BaseWebActivity {
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {

        // Orientation is requested before super.onCreate, so the base web screen is built under
        // it: sensor landscape on non-portrait devices, portrait otherwise.
        if (!ScreenUtils.isPortraitDevice(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public String getUrl() {
        return "file:///android_asset/feedback_policy.html";
    }

    @Override
    public String getPageTitle() {
        return IPCamApplication.getInstance().getString(R.string.feedback_policy);
    }
}
