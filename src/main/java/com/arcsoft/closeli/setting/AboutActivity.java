/*
 * Shows the app's name and its version on a single text page. The version is read from the package
 * manager when the screen is created.
 */
package com.arcsoft.closeli.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

/**
 * About this app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_page);
        TextView text = (TextView) findViewById(R.id.simple_page_text);
        // Stays empty when the package lookup fails, so the page then shows the version line with
        // an empty version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        text.setText(ScreenUtils.getAppName(this) + "\n" + getString(R.string.setting_version, version));
    }
}
