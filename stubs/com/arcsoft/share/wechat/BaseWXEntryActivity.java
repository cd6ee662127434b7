// Stand-in for the WeChat SDK's entry activity (WeChat sign-in and sharing are not part of this build).
package com.arcsoft.share.wechat;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that WeChat opens to hand back the result of a share: the result comes as the int
 * extra {@link #EXTRA_RESULT} (0 when shared, else WeChat's error code) and goes to onShareResult;
 * the screen then closes. Opened without a result, it only closes.
 */
public abstract class BaseWXEntryActivity extends Activity {
    public static final String EXTRA_RESULT = "com.arcsoft.share.wechat.result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_RESULT)) {
            onShareResult(getIntent().getIntExtra(EXTRA_RESULT, -1));
        }
        finish();
    }

    protected abstract void onShareResult(int result);
}
