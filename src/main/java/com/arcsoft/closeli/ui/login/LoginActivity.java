/*
 * Reads an account and a password, has AccountManager log in with them, and on success starts
 * DrawerMainActivity and finishes itself. On failure it shows a message in messageText instead.
 * When the smb AccountManager reports an smb login, the camera list is loaded first, and the main
 * window opens only after that load answers.
 */
package com.arcsoft.closeli.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountStore;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.smb.CameraListCallback;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * The start: an account and a password, checked by the cloud. A good login opens the main window;
 * logout, an invalid token and a changed password lead back here.
 */
public class LoginActivity extends BaseActivity {
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        messageText = (TextView) findViewById(R.id.login_message);
        // The in-memory username takes precedence over the one saved by AccountStore.
        accountEdit.setText(AccountManager.username != null ? AccountManager.username : AccountStore.getUsername(this));
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The account is trimmed, but the password is sent exactly as typed.
        String user = accountEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            messageText.setText(R.string.login_empty_field);
            return;
        }
        messageText.setText("");
        AccountManager.login(this, user, pwd, null, null, new AccountCallback() {
            @Override
            public void onResult(int errcode, AccountBean account) {
                // The answer can arrive after the screen has begun to close; in that case neither
                // the views nor the main window are touched.
                if (isFinishing()) {
                    return;
                }
                if (errcode == 0 && com.arcsoft.closeli.smb.AccountManager.getInstance().isSmbLogin()) {
                    // the main window decides on the boss guide from the company's stores: they load first
                    com.arcsoft.closeli.smb.AccountManager.getInstance().loadCameraList(1, -1, new CameraListCallback() {
                        @Override
                        public void onCameraListResult(int result) {
                            // The main window opens whatever the result of the camera list load.
                            openMain();
                        }
                    });
                } else if (errcode == 0) {
                    openMain();
                } else if (errcode == 201 || errcode == 205) {
                    // Codes 201 and 205 show the wrong-password message; any other nonzero code is
                    // formatted into the login_failed text.
                    messageText.setText(R.string.login_wrong_password);
                } else {
                    messageText.setText(getString(R.string.login_failed, errcode));
                }
            }
        });
    }

    private void openMain() {
        Intent intent = new Intent();
        // The target is named by a class string, so renaming that class is not caught at compile
        // time.
        intent.setClassName(this, "com.arcsoft.closeli.DrawerMainActivity");
        startActivity(intent);
        // Finishing takes the login screen off the back stack, so pressing back in the main window
        // does not return here.
        finish();
    }
}
