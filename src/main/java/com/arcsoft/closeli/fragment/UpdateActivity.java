/*
 * Shows the installed version, the offered version and a download button. The offered version
 * comes from the intent extra, or else from the stored GeneralInfo preferences. The installed
 * version comes from clientNewVersionInfo, or else from the package manager. The download button
 * opens the release address when there is one, and it closes the screen unless the update is
 * forced.
 */
package com.arcsoft.closeli.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.closeli.update.clientNewVersionInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;

/**
 * Offers the newer app release of clientNewVersionInfo: the download opens its address. A forced
 * update cannot be left with back.
 */
public class UpdateActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_page);
        String version = getIntent().getStringExtra("com.privarex.privarex.ClientNewVersion");
        // An intent extra takes precedence. Without one, the stored value is read, and it is ""
        // when nothing was stored.
        if (version == null) {
            version = SecurePreferences.open(this, "GeneralInfo").getString("com.privarex.privarex.ClientNewVersion", "");
        }
        String current = clientNewVersionInfo.currentVersion;
        if (current == null) {
            // Without a version in clientNewVersionInfo, the package's version name is shown. A
            // failed lookup shows "".
            try {
                current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                current = "";
            }
        }
        ((TextView) findViewById(R.id.text_page_body)).setText(getString(R.string.update_app_text, current, version));
        Button download = (Button) findViewById(R.id.text_page_button);
        download.setText(R.string.update_app_download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no address nothing opens, but a screen that is not forced still closes.
                if (!TextUtils.isEmpty(clientNewVersionInfo.latestClientURL)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clientNewVersionInfo.latestClientURL)));
                }
                if (!clientNewVersionInfo.isForcedUpdate) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On a forced update back is ignored, and the download button does not close the screen
        // either.
        if (!clientNewVersionInfo.isForcedUpdate) {
            super.onBackPressed();
        }
    }
}
