/*
 * Lets the user edit a camera's alert email addresses and stores them on the push server. onCreate
 * fills the text box with the incoming list joined by ", ". The save button splits the text,
 * checks each address and hands the list to UpnsManager.setEmails together with the camera source.
 * Only when the server answers with error 0 does the screen return the list and close. The first
 * invalid address stops the save before anything is sent.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.upns.UpnsCallback;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

import java.util.ArrayList;

/**
 * Edits the alert email addresses, comma separated. Only valid addresses are taken; they are
 * stored on the push server, and the list comes back with the notification email action.
 */
public class CameraSettingAlertsEmailActivity extends BaseActivity {
    /**
     * The same key is used to read the incoming list and to return the saved one, so the caller
     * reads its result under the key it sent.
     */
    private static final String EXTRA_EMAILS = "com.privarex.privarex.AlertsNotificationEmail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_alerts_email);
        final EditText emailText = (EditText) findViewById(R.id.alerts_email_et);
        ArrayList<String> emails = getIntent().getStringArrayListExtra(EXTRA_EMAILS);
        if (emails != null) {
            emailText.setText(TextUtils.join(", ", emails));
        }
        findViewById(R.id.alerts_email_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();
                for (String s : emailText.getText().toString().split("[,;\\s]+")) {
                    if (s.length() == 0) {
                        continue;
                    }
                    // One bad address sets the error on the field and returns at once. Valid
                    // addresses collected before it are dropped, and the server is not called.
                    if (!Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
                        emailText.setError(getString(R.string.alerts_email_hint));
                        return;
                    }
                    list.add(s);
                }
                // The result intent is built before the server call so the callback can hand it
                // back. A blank field still reaches this point, and an empty list is sent.
                final Intent data = new Intent("com.privarex.privarex.ResultActionNotificationEmail");
                data.putStringArrayListExtra(EXTRA_EMAILS, list);
                UpnsManager.setEmails(getIntent().getStringExtra("com.privarex.privarex.src"), list, new UpnsCallback() {
                    @Override
                    public void onResult(int error, Object result) {
                        // On any non-zero error the screen stays open with the text unchanged, so
                        // the user can retry.
                        if (error != 0) {
                            ScreenUtils.showToast(CameraSettingAlertsEmailActivity.this, R.string.setting_failed);
                            return;
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        });
    }
}
