/*
 * Runs the change-password screen. Three text watchers copy checked input into oldPassword,
 * newPassword and confirmPassword, and the update button's listener is built on this activity.
 * doChangePassword sends the change either through AccountManager with a result callback or
 * through a background task. On success both paths clear stored credentials and call logout, and
 * the registered receiver then waits for a logout-completed broadcast before sending the user to
 * LoginActivity. The destroyed flag lets late results be ignored after onDestroy, and the
 * finishing flag keeps finish from running twice across back press, goToLogin and the
 * close-activities broadcast.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.LogoutHelper;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionManager;
import com.arcsoft.closeli.service.ServiceLocator;
import com.arcsoft.closeli.smb.AccountManager;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.websocket.ModuleCleaner;
import com.privarex.privarex.R;

public class AccountChangePasswordActivity extends BaseActivity {
    static final String TAG = AccountChangePasswordActivity.class.getSimpleName();
    private TextView updateView;
    /**
     * Filled by the three watchers and read by the change call and the receiver. The receiver only
     * acts while all three are nonempty, and it resets them to empty afterwards.
     */
    String oldPassword;
    String newPassword;
    String confirmPassword;

    /**
     * Dismissed and set to null by the receiver before it opens the login screen.
     */
    AlertDialog alertDialog;
    /**
     * Set first thing in onDestroy. The task and the result callback return early when it is true,
     * so no dialog or toast is shown for an activity that is gone.
     */
    boolean destroyed = false;
    /**
     * Guards each finish call in this activity and its receiver, so finish runs at most once.
     */
    boolean finishing = false;
    /**
     * Holds at most one dialog: showProgress dismisses the old one before creating a new one, and
     * dismissProgress nulls it.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the orientation before the layout is set: portrait when ScreenUtils asks for it,
        // otherwise landscape following the sensor.
        if (ScreenUtils.shouldUsePortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        setContentView(R.layout.account_change_password);

        initViews();
        // Registered here because onDestroy unregisters it unconditionally. The four actions match
        // the branches in AccountChangePasswordActivityLogoutReceiver, where the network action
        // does nothing.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.privarex.logoutcompleted");
        filter.addAction("com.privarex.privarex.UpnsLogoutCompleted");
        filter.addAction("com.privarex.privarex.close.activities");
        filter.addAction("com.privarex.privarex.NetworkStateChanged");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Dismisses any progress dialog so its window does not outlive the activity.
        dismissProgress();

        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!finishing) {
            finishing = true;
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.chpw_tv_back_logo).setOnClickListener(new AccountChangePasswordActivityBackClickListener(this));
        EditText et_current_passw = (EditText) findViewById(R.id.chpwd_dlg_tv_cur_password);
        et_current_passw.setTypeface(Typeface.DEFAULT);
        // Each of the three fields gets the same setup: the default typeface; masking configured
        // by DialogBuilder for PrivarexSMB and by PasswordTransformationMethod otherwise; and a
        // field-specific watcher that filters input and stores the text.
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            DialogBuilder.configurePasswordInput(et_current_passw, false);
        } else {
            et_current_passw.setTransformationMethod(new PasswordTransformationMethod());
        }
        et_current_passw.addTextChangedListener(new AccountChangePasswordActivityOldPasswordWatcher(this, et_current_passw));
        EditText et_new_passw = (EditText) findViewById(R.id.chpwd_dlg_tv_new_password);
        et_new_passw.setTypeface(Typeface.DEFAULT);
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            DialogBuilder.configurePasswordInput(et_new_passw, false);
        } else {
            et_new_passw.setTransformationMethod(new PasswordTransformationMethod());
        }
        et_new_passw.addTextChangedListener(new AccountChangePasswordActivityNewPasswordWatcher(this, et_new_passw));
        EditText et_confirm_new_passw = (EditText) findViewById(R.id.chpwd_dlg_tv_confirm_password);
        et_confirm_new_passw.setTypeface(Typeface.DEFAULT);
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            DialogBuilder.configurePasswordInput(et_confirm_new_passw, false);
        } else {
            et_confirm_new_passw.setTransformationMethod(new PasswordTransformationMethod());
        }
        et_confirm_new_passw.addTextChangedListener(new AccountChangePasswordActivityConfirmPasswordWatcher(this, et_confirm_new_passw));

        updateView = (TextView) findViewById(R.id.account_update);
        updateView.setOnClickListener(new AccountChangePasswordClickListener(this));

    }

    /**
     * The PrivarexSMB branch shows progress here and waits for a callback. The other branch's task
     * shows progress itself in onPreExecute.
     */
    final void doChangePassword() {
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            showProgress(R.string.connecting_message);
            // Only oldPassword and newPassword are passed; confirmPassword is not read here.
            AccountManager.getInstance().changePassword(oldPassword, newPassword, new AccountChangePasswordActivityChangeResultCallback(this));
        } else {
            // The task reads newPassword and oldPassword from this activity when its background
            // step runs, not when it is created.
            new AccountChangePasswordActivityChangePasswordTask(this).execute((Void[]) null);
        }
    }

    // Clears the stored credentials so the user has to log in again with the new password.
    final void savePassword() {
        SecurePreferences prefs = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
        // The password and cloud token are overwritten with empty strings, while the other four
        // keys are removed; all six changes go through the single commit below.
        prefs.putString("com.privarex.privarex.password", "");
        prefs.putString("com.privarex.privarex.cloudtoken", "");
        prefs.remove("com.privarex.privarex.SmbLoginPassword");
        prefs.remove("VipNumber");
        prefs.remove("NeedSetVip");
        prefs.remove("com.privarex.privarex.shorttoken");
        prefs.commit();
        AppLog.info(TAG, "savePassword, editor token null");
    }

    final void logout() {
        // This dialog stays up until the receiver gets a logout-completed broadcast and dismisses
        // it, or until onDestroy does.
        showProgress(R.string.logging_out);
        if (ConnectionManager.isConnected()) {
            ConnectionManager.disconnect();
        }

        // Shutdown order is connection first, then LogoutHelper, UpnsManager and CameraManager.
        LogoutHelper.logout(getBaseContext(), ServiceLocator.getService());
        UpnsManager.logout();
        CameraManager.destroy();
    }

    final void showProgress(int stringID) {
        dismissProgress();
        // Indeterminate and not cancelable, so the back key cannot close it; dismissProgress
        // removes it.
        progressDialog = ProgressDialog.show(this, null, getString(stringID), true, false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void goToLogin() {
        // ModuleCleaner runs before LoginActivity is started.
        ModuleCleaner.cleanUp();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        if (!finishing) {
            finishing = true;
            finish();
        }
        // Sent after finish. This activity's own receiver also gets this action, but it skips a
        // second finish because finishing is already true.
        sendBroadcast(new Intent("com.privarex.privarex.close.activities"));
    }

    /**
     * Created at construction, so it already exists when onCreate registers it.
     */
    BroadcastReceiver receiver = new AccountChangePasswordActivityLogoutReceiver(this);
}
