/*
 * Shows a long toast after a WeChat share: the success text when the result code is 0, otherwise
 * the failure text.
 */
package com.privarex.privarex.wxapi;

import android.widget.Toast;

import com.arcsoft.share.wechat.BaseWXEntryActivity;
import com.privarex.privarex.R;

public class WXEntryActivity extends BaseWXEntryActivity {
    @Override
    protected void onShareResult(int result) {
        if(result == 0) {
            Toast.makeText(this, getResources().getString(R.string.share_success), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.share_failed), Toast.LENGTH_LONG).show();
        }
    }
}
