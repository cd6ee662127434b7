/*
 * Shows and edits the signed-in account's settings: phone number or e-mail, binding an e-mail,
 * changing the password, newsletter subscription, logout and account removal. onCreateView loads
 * the stored account into accountBean and configures each row from AppConfig flags and the login
 * state. Row clicks chain dialogs that all share the single dialog field. A change-e-mail dialog
 * stores the typed address in username and opens a password-confirm dialog, which can write that
 * name to SecurePreferences. Logout and removal both end in clearCachedAccount, refreshGeofence
 * and backToLogin; removal first calls the cloud on a worker thread and reports back through
 * removeAccountHandler.
 */
package com.arcsoft.closeli.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.SmartSuiteSettingsActivity;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.LogoutHelper;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.geofence.GeofenceHelper;
import com.arcsoft.closeli.geofence.GeofenceRegistrar;
import com.arcsoft.closeli.login.LoginStateChecker;
import com.arcsoft.closeli.service.ServiceLocator;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.esd.LeCam;
import com.privarex.privarex.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

@SuppressLint("NewApi")
public class AccountFragment extends BaseFragment {
    private final String logTag = "AccountFragment";
    /**
     * Shared by most account dialogs in this class. showInfoDialog, showChangeEmailDialog and
     * showConfirmPasswordDialog dismiss whatever it holds before replacing it.
     * showDeleteAccountDialog and showConfirmExitDialog overwrite it without dismissing.
     */
    AlertDialog dialog;
    String username;
    String displayName;

    /**
     * Holds at most one progress dialog, because showProgressDialog always dismisses the previous
     * one first. It is null whenever nothing is showing.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Set to true when a password is confirmed. Cleared only by the logout-completed broadcast.
     */
    boolean isBusy = false;
    boolean isRefreshing = false;


    /**
     * Values for the actionType argument of showConfirmPasswordDialog. Only modeNone combined with
     * binding leads to saveUsername.
     */
    private final int modeNone = 0;
    private final int modeActive = 1;

    /**
     * Rebuilt from preferences by every loadAccountInfo call, so onResume sees changes made by
     * other screens.
     */
    AccountBean accountBean;

    SettingItemView accountEmailItem;
    SettingItemView emailAddressItem;
    SettingItemView changePasswordItem;
    SettingItemView accountInfoItem;
    SettingItemView favoritesStorageItem;
    SettingItemView newsletterItem;
    private Button logoutButton;
    private Button removeAccountButton;
    
    boolean isVerified = false;

    /**
     * Tracks whether onHide already unregistered receiver, so that onDestroyView does not
     * unregister it a second time. Android throws IllegalArgumentException when a receiver that is
     * not registered is unregistered.
     */
    private boolean receiverUnregistered = false;

    /**
     * Read once from preferences in loadAccountInfo and used only as the switch's initial state.
     */
    private boolean subscribedNewsletters = false;

    @Override
    public String getPageName() {
        return "account";
    }

    /**
     * Reads the "GeneralInfo" secure preferences. It pairs the in-memory AccountManager.username
     * with the stored encrypted password, and it also sets the global
     * AppConfig.receiveNotification as a side effect.
     */
    private void loadAccountInfo() {
        SecurePreferences accountPrefs = SecurePreferences.open(this.getActivity(), "GeneralInfo");
        String encryptedPwd = accountPrefs.getString("com.privarex.privarex.password", "");
        accountBean = new AccountBean(AccountManager.username, encryptedPwd);
        AppConfig.receiveNotification = accountPrefs.getBoolean("com.privarex.privarex.RecvNotification", true);
        // The value is stored as an int. Any positive value counts as subscribed, and the
        // missing-key default of 0 gives false.
        subscribedNewsletters = accountPrefs.getInt("SubscribeNewsletters", 0) > 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before any row is configured, because the rows below read the phone number and
        // e-mail from accountBean.
        loadAccountInfo();
        View view = inflater.inflate(R.layout.account, null);

        accountEmailItem = (SettingItemView) view.findViewById(R.id.account_email);
        // In phone-account mode the top row shows the phone number. In the other branch it shows
        // the e-mail as a plain, non-clickable label with no title or background.
        if (AppConfig.phoneAccountMode) {
            view.findViewById(R.id.account_top_divider).setVisibility(View.VISIBLE);
            accountEmailItem.setTitleText(getString(R.string.smb_login_phone_number));
            accountEmailItem.setStyle(1);
            // The row is clickable only when no phone number is stored. A click then opens the
            // change-e-mail dialog in non-binding mode.
            if (TextUtils.isEmpty(accountBean.getPhoneNumber())) {
                accountEmailItem.setSubtitleText(getString(R.string.not_bind));
                accountEmailItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isVerified = true;
                        showChangeEmailDialog(false);

                    }
                });
            } else {
                accountEmailItem.setSubtitleText(accountBean.getPhoneNumber());
                accountEmailItem.setClickable(false);
            }
        } else {
            accountEmailItem.setTitleVisiable(false);
            accountEmailItem.setSubtitleText(accountBean.getEmail());
            accountEmailItem.setClickable(false);
            accountEmailItem.setBackground(0);
        }
        // Captured once, when the view is created. onResume reloads accountBean but does not
        // change this value, so the e-mail row's click branch keeps the phone state seen here.
        final boolean isPhoneEmpty = TextUtils.isEmpty(accountBean.getPhoneNumber());

        emailAddressItem = (SettingItemView) view.findViewById(R.id.account_email_address);
        emailAddressItem.setVisibility(AppConfig.showEmailAddress ? View.VISIBLE : View.GONE);
        emailAddressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVerified = true;
                // The decision table in phone mode: a bound e-mail with a phone number is edited
                // in place, a bound e-mail with no phone number only gets a "not allowed" alert,
                // and an unbound e-mail starts binding (isBinding true). Outside phone mode the
                // dialog always opens in non-binding mode.
                if (!AppConfig.phoneAccountMode) {
                    showChangeEmailDialog(false);
                } else {
                    if (accountBean.isEmailBound()) {
                        if (!isPhoneEmpty) {
                            AppLog.debug("AccountFragment", "update email address");
                            showChangeEmailDialog(false);
                        } else {
                            AppLog.debug("AccountFragment", "unbind email address");
                            showAlertDialog(getResources().getString(R.string.info_title), R.string.system_no_allow);
                        }
                    } else {
                        AppLog.debug("AccountFragment", "bind email address");
                        showChangeEmailDialog(true);
                    }
                }
            }
        });
        if (AppConfig.phoneAccountMode) {
            emailAddressItem.setStyle(1);
            emailAddressItem.setTitleText(getString(R.string.email));
            if (accountBean.isEmailBound()) {
                emailAddressItem.setSubtitleText(accountBean.getEmail());
            } else {
                emailAddressItem.setSubtitleText(getString(R.string.not_bind));
            }
        }
        changePasswordItem = (SettingItemView) view.findViewById(R.id.account_change_password);
        changePasswordItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isVerified = true;
                // Passes modeActive with isBinding false, so confirming the password here shows
                // progress but never calls saveUsername.
                showConfirmPasswordDialog(modeActive, false);
            }
        });

        newsletterItem = (SettingItemView) view.findViewById(R.id.account_siv_newletters);
        // When newsletters are disabled the whole section is hidden, and newsletterItem keeps no
        // switch listener.
        if (AppConfig.newslettersEnabled) {
            newsletterItem.setSwitchChecked(subscribedNewsletters, false);
            newsletterItem.setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {
                @Override
                public void onSwitchCheckedChangedListener(boolean checked) {
                    // Each toggle starts a background task, which shows the progress dialog until
                    // it finishes.
                    runBackgroundTask(checked);
                    AppLog.debug("AccountFragment", "subscribed newsletter:" + String.valueOf(checked));
                }

            });
        } else {
            view.findViewById(R.id.account_ll_newsletters).setVisibility(View.GONE);
        }
        favoritesStorageItem = (SettingItemView) view.findViewById(R.id.account_favorites_storage);
        // The favorites-storage and account-info rows are always hidden here. They are still wired
        // up and enabled or disabled with the others.
        favoritesStorageItem.setVisibility(View.GONE);
        accountInfoItem = (SettingItemView) view.findViewById(R.id.account_info);
        accountInfoItem.setVisibility(View.GONE);
        accountInfoItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SmartSuiteSettingsActivity.class);
                startActivity(intent);
            }
        });

        logoutButton = (Button) view.findViewById(R.id.setting_btn_loglout);
        if (AppConfig.productType == ProductType.Gospell) {
            logoutButton.setBackgroundColor(getResources().getColor(R.color.clr_login_btn_normal_gospell));
            logoutButton.setTextColor(getResources().getColor(R.color.clr_white));
        }
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmExitDialog();
            }
        });

        removeAccountButton = (Button) view.findViewById(R.id.setting_btn_removeaccount);
        removeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveAccountClick();
            }
        });
        // Decides visibility of the remove-account section on handsets. The handset check below
        // runs later and hides this section on other screens regardless of the flag.
        if (AppConfig.removeAccountEnabled) {
            view.findViewById(R.id.account_ll_remove_account).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.account_ll_remove_account).setVisibility(View.GONE);
        }

        favoritesStorageItem.setSubtitleText("26.2% of Hour");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.privarex.logoutcompleted");
        filter.addAction("com.privarex.privarex.UpnsLogoutCompleted");
        filter.addAction("com.privarex.privarex.close.activities");
        filter.addAction("com.privarex.privarex.NetworkStateChanged");
        // Registered on the hosting activity for every created view. It is unregistered exactly
        // once, either in onHide or in onDestroyView, as tracked by receiverUnregistered.
        getActivity().registerReceiver(receiver, filter);

        // When nobody is logged in, every account row and both buttons are disabled, although the
        // listeners stay attached.
        if (!LoginStateChecker.isLoggedIn()) {
            accountEmailItem.setEnabled(false);
            emailAddressItem.setEnabled(false);
            changePasswordItem.setEnabled(false);
            accountInfoItem.setEnabled(false);
            favoritesStorageItem.setEnabled(false);
            logoutButton.setEnabled(false);
            removeAccountButton.setEnabled(false);
            newsletterItem.setEnabled(false);
        }

        // On non-handset screens the logout and remove-account sections are hidden, even if
        // removeAccountEnabled made the remove section visible above.
        if (!ScreenUtils.isHandset(getActivity())) {
            view.findViewById(R.id.account_ll_logout).setVisibility(View.GONE);
            view.findViewById(R.id.account_ll_remove_account).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Only phone-account mode refreshes anything here. The accountEmailItem null check skips
        // the refresh when the view has not been created yet.
        if (AppConfig.phoneAccountMode && accountEmailItem != null) {
            loadAccountInfo();
            if (TextUtils.isEmpty(accountBean.getPhoneNumber())) {
                accountEmailItem.setSubtitleText(getString(R.string.not_bind));
                // Calling setOnClickListener also makes the view clickable again, which undoes a
                // setClickable(false) left by an earlier pass when the number was present.
                accountEmailItem.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        isVerified = true;
                        showChangeEmailDialog(false);
                    }
                });
            } else {
                accountEmailItem.setSubtitleText(accountBean.getPhoneNumber());
                accountEmailItem.setClickable(false);
            }
        }

        // The phone row is refreshed before super.onResume runs.
        super.onResume();
    }

    /**
     * Builds the remove-account confirmation from the delete-camera layout, with the camera tip
     * hidden and the account tips shown. The confirm button stays unclickable and greyed until the
     * "understand" checkbox is ticked.
     */
    final void showDeleteAccountDialog() {
        final Context ctx = getActivity();
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(R.layout.delete_camera_dialog, null);
        layoutView.findViewById(R.id.delete_camera_tv_tip1).setVisibility(View.GONE);
        layoutView.findViewById(R.id.delete_camera_ll_remove_account_tips).setVisibility(View.VISIBLE);
        ((TextView) layoutView.findViewById(R.id.delete_camera_tv_tip2)).setText(getString(R.string.delete_account_content));

        final CheckBox cb = (CheckBox) layoutView.findViewById(R.id.delete_camera_cb_understand);
        dialog = DialogBuilder.newBuilder(ctx).setTitle(R.string.delete_account_title).setView(layoutView)
                .setPositiveButton(getResources().getString(R.string.delete_account_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Starts the cloud removal. The outcome arrives later through
                        // removeAccountHandler.
                        removeAccountInBackground();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).create();

        // Unlike the password and e-mail dialogs, this one can be dismissed with the back key.
        dialog.setCancelable(true);
        dialog.show();
        
        // The listener is attached after show(), because AlertDialog.getButton can return null
        // before the dialog is shown. The null check inside guards that case anyway.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(checked);
                    if (checked) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.sensor_textview_button_bg_selector);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.clr_btn_normal));
                    } else {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.clr_btn_unavaiable));
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.clr_white));
                    }
                }
            }
        });
        // A listener only fires on a state change. Checking and then unchecking therefore always
        // runs it once with false, which leaves the confirm button unclickable and greyed whatever
        // the checkbox's initial state was.
        cb.setChecked(true);
        cb.setChecked(false);
    }

    /**
     * The result goes back through removeAccountHandler. what is 0 when the cloud removed the
     * account and an activity was captured at call time, and 1 otherwise.
     */
    final void removeAccountInBackground() {
        final Context ctx = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A return code of 0 from the native RemoveAccount call counts as success. Any
                // other value is treated as failure.
                boolean removed = LeCam.RemoveAccount(AccountManager.getToken()) == 0;
                AppLog.info(logTag, "remove account on background thread return");
                removeAccountHandler.sendEmptyMessage(ctx != null && removed ? 0 : 1);
            }
        }).start();
    }

    // what == 0 means the account was removed
    final Handler removeAccountHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is built with the Callback constructor in a field initializer, so it
            // runs on the looper of the thread that created the fragment. It dismisses any
            // progress dialog before reporting the result.
            dismissProgressDialog();

            boolean ret = msg.what == 0;
            AppLog.info(logTag, "remove result: " + ret);
            // On success the local cache is cleared first, then geofences are re-registered, and
            // only then does backToLogin leave for the login screen.
            if (ret) {
                clearCachedAccount();
                refreshGeofence();
                backToLogin();
            } else {
                // On failure the user stays on this page with an error alert. The cached account
                // is left untouched.
                showAlertDialog(getResources().getString(R.string.info_title_error), R.string.remove_account_fail);
            }
            return true;
        }
    });

    /**
     * Does nothing unless geofencing is enabled, the device is a handset, and Google Play services
     * report SUCCESS. When all three hold, existing geofence state is reset before a new registrar
     * registers again.
     */
    final void refreshGeofence() {
        if (AppConfig.geofenceEnabled && ScreenUtils.isHandset(getActivity())) {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            if (resultCode == ConnectionResult.SUCCESS) {
                GeofenceHelper.reset(getActivity());
                new GeofenceRegistrar(getActivity()).register();
            }
        }
    }

    final void clearCachedAccount() {
        SecurePreferences accountPref = SecurePreferences.open(getActivity(), "GeneralInfo");
        // Overwrites the cloud token, config-file fields, storage destination and rate timestamp
        // with fixed reset values, instead of removing those keys like the ones below.
        accountPref.putString("com.privarex.privarex.cloudtoken", "");
        accountPref.putLong("com.privarex.privarex.ConfigFileItemId", -100);
        accountPref.putLong("com.privarex.privarex.ConfigFileVersion", 1);
        accountPref.putString("com.privarex.privarex.StorageDestination", "");
        accountPref.putLong("RateTimestamp", -1);
        
        // * 清理登录数据
        accountPref.remove("com.privarex.privarex.password");
        accountPref.remove("com.privarex.privarex.SmbLoginPassword");
        
        // * 删除通用的登录数据
        accountPref.remove("com.privarex.privarex.shorttoken");
        
        // * 删除会员号
        accountPref.remove("VipNumber");
        
        // * 去除NeedSetVip
        accountPref.remove("NeedSetVip");

        
        // All puts and removes above take effect through this single commit.
        accountPref.commit();
        AppLog.warn(logTag, "clearCache, editor token null");
    }

    /**
     * Shows an indeterminate progress dialog that the user cannot cancel. It stays up until
     * dismissProgressDialog runs.
     */
    private void showProgressDialog(int messageID) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), null, getString(messageID), true, false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    }

    /**
     * Does nothing when no progress dialog is showing, so it can be called repeatedly from the
     * handler, the receiver and the task callbacks.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @SuppressLint("NewApi")
    private void showInfoDialog(String msgTitle, String strMsg) {
        // Replaces the shared dialog. Because it is not cancelable, only the OK button closes it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = DialogBuilder.newBuilder(getActivity()).setTitle(getResources().getString(R.string.info_title))
                .setMessage(strMsg).setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The dialog collects a new e-mail address and then hands it to the password-confirm step
     * through the username field. isBinding decides whether an empty address is rejected.
     */
    private void showChangeEmailDialog(final boolean isBinding) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        final Context ctx = getActivity();
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.change_email_dlg, null);
        final EditText newEmailEditor = (EditText) layout.findViewById(R.id.chemail_dlg_tv_new_email);
        newEmailEditor.setTypeface(Typeface.DEFAULT);
        // In phone mode with an e-mail already bound, the editor starts with that address and the
        // cursor placed after its last character.
        if (AppConfig.phoneAccountMode) {
            newEmailEditor.setHint(R.string.email);
            if (accountBean.isEmailBound()) {
                newEmailEditor.setText(accountBean.getEmail());
                newEmailEditor.selectAll();
                newEmailEditor.setSelection(accountBean.getEmail().length());
            }
        }
        dialog = DialogBuilder
                .newBuilder(ctx)
                .setTitle(getString(AppConfig.phoneAccountMode ? R.string.bind_email : R.string.change_email))
                .setView(layout)
                .setPositiveButton(ctx.getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int arg1) {
                        String email = newEmailEditor.getText().toString().trim();
                        // Only binding requires a non-empty address. When changing, an empty
                        // trimmed string still flows on as username "".
                        if (isBinding) {
                            if (TextUtils.isEmpty(email)) {
                                newEmailEditor.setError(newEmailEditor.getHint() + " " + getString(R.string.cannot_be_null));
                                newEmailEditor.requestFocus();
                                return;
                            }
                        }

                        // The keyboard is hidden with the layout's window token before the dialog
                        // is dismissed, whichever button is pressed.
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
                        dlg.dismiss();
                        // The password dialog reads the address from this field, and saveUsername
                        // later writes it to preferences.
                        username = email;
                        showConfirmPasswordDialog(modeNone, isBinding);
                    }
                }).setNegativeButton(ctx.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int arg1) {
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
                        dlg.dismiss();
                    }
                }).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // Posting defers the focus request until the editor belongs to the shown window,
                // so the request is not made on a view that is not yet attached.
                newEmailEditor.post(new Runnable() {
                    @Override
                    public void run() {
                        newEmailEditor.requestFocus();
                    }
                });
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks for the current password. The OK button is greyed and unclickable while the field is
     * empty. A confirmed, non-blank password shows progress and, only for modeNone with isBinding,
     * saves username.
     */
    private void showConfirmPasswordDialog(final int actionType, final boolean isBinding) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        final Context ctx = getActivity();
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.confirm_password_dlg, null);
        final EditText editText = (EditText) layout.findViewById(R.id.cfpsd_dlg_tv_password);
        editText.setTypeface(Typeface.DEFAULT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This refers to the fragment's dialog field, which is assigned after the watcher
                // is added. The watcher only fires on typing, which happens after the dialog is
                // shown.
                if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    // The untrimmed text is tested here. For example, "   " enables the button,
                    // but the trimmed check in the OK handler then rejects it.
                    if (editText.getText().toString().equals("")) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ctx.getResources().getColor(R.color.clr_btn_unavaiable));
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.clr_white));
                    } else {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.sensor_textview_button_bg_selector);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.clr_btn_normal));
                    }
                }
            }
        });

        dialog = DialogBuilder
                .newBuilder(ctx)
                .setTitle(ctx.getResources().getString(R.string.confirm_password_dlg_title))
                .setView(layout)
                .setPositiveButton(ctx.getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);

                        EditText passwordEditor = (EditText) layout.findViewById(R.id.cfpsd_dlg_tv_password);
                        String password = passwordEditor.getText().toString().trim();
                        // This covers input that enables the button but trims to empty. The OK
                        // button is also not greyed before the first keystroke, so pressing it
                        // with nothing typed lands here too.
                        if (TextUtils.isEmpty(password)) {
                            showInfoDialog(getString(R.string.info_title), getString(R.string.confirm_password_dlg_title));
                            return;
                        }

                        // The progress dialog stays up until some dismissProgressDialog call. In
                        // this class those calls come from the logout broadcasts, the remove
                        // handler, the newsletter task or a later showProgressDialog.
                        isBusy = true;
                        showProgressDialog(R.string.dialog_updating2);
                        // The broadcast path also arrives here with actionType 0 and isBinding
                        // true. In that case it saves whatever username currently holds.
                        if (actionType == modeNone && isBinding) {
                            saveUsername();
                        }
                    }

                }).setNegativeButton(ctx.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
                    }
                }).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                    }

                });
            }

        });

        // Not cancelable, so back does not close it. Only OK or Cancel do.
        dialog.setCancelable(false);
        dialog.show();

    }

    private void runBackgroundTask(final boolean isSubscribed) {
        BackgroundTask task = new BackgroundTask() {

            @Override
            protected void onPreExecute() {
                showProgressDialog(R.string.dialog_updating2);
            }

            @Override
            protected void onPostExecute(Object resultObj) {
                dismissProgressDialog();
            }

            @Override
            protected Object doInBackground(Object... para) {
                AppLog.info(logTag, "doInBackground");
                return null;
            }
        };

        task.execute((Void[]) null);
    }

    /**
     * Uses a local dialog, not the shared field, so it neither replaces nor is replaced by the
     * other account dialogs. A tap outside also closes it.
     */
    public void showAlertDialog(String strTitle, int id) {
        AlertDialog success_dialog = DialogBuilder.newBuilder(getActivity()).setTitle(strTitle).setMessage(getString(id)).setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        success_dialog.setCanceledOnTouchOutside(true);
        success_dialog.show();

    }

    public void onRemoveAccountClick() {
        showDeleteAccountDialog();
    }

    /**
     * Logout clears the locally cached account, refreshes geofences and returns to the login
     * screen. The previous dialog in the field is not dismissed.
     */
    public void showConfirmExitDialog() {
        // Confirming clears the cached account locally, without any cloud call. Cancel only closes
        // the dialog.
        dialog = DialogBuilder.newBuilder(getActivity()).setTitle(getString(R.string.just_checking)).setMessage(R.string.confirm_exit3)
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // clear up preference data
                        clearCachedAccount();
                        refreshGeofence();
                        backToLogin();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Ends the cloud session, forgets the account and opens the login screen. */
    private void backToLogin() {
        LogoutHelper.logout(getActivity(), ServiceLocator.getService());
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * Writes the pending username to the same "GeneralInfo" secure preferences that
     * loadAccountInfo reads.
     */
    final void saveUsername() {
        SecurePreferences accountPrefs = SecurePreferences.open(this.getActivity(), "GeneralInfo");
        accountPrefs.putString("com.privarex.privarex.username", username);
        accountPrefs.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Activity activity = getActivity();
        if (activity != null) {
            // If onHide already unregistered the receiver, only the flag is reset, so that the
            // next created view starts over.
            if(!receiverUnregistered)
                activity.unregisterReceiver(receiver);
            else
                receiverUnregistered = false;
        }
        super.onDestroyView();
    }
    
    /**
     * Every key, not only back, leaves the fragment, and the event is reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        exitFragment((FragmentVisibilityListener) getActivity(), true);
        return true;
    }

    /**
     * Reacts to app-wide broadcasts while registered. The first two actions are matched
     * case-insensitively, the last two exactly.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if ("com.privarex.privarex.logoutcompleted".equalsIgnoreCase(action)) {
                dismissProgressDialog();
                
                isBusy = false;
                AppLog.debug(logTag, "------ onupdated" + action);
            } else if ("com.privarex.privarex.UpnsLogoutCompleted".equalsIgnoreCase(action)) {
                AppLog.debug(logTag, "------ action" + action);
                dismissProgressDialog();
                refreshGeofence();
            } else if ("com.privarex.privarex.close.activities".equals(action)) {
                isVerified = true;
                showConfirmPasswordDialog(0, true);
            } else if ("com.privarex.privarex.NetworkStateChanged".equals(action)) {
                // Only the hidden account-info row follows network changes. The other rows keep
                // their state from onCreateView.
                accountInfoItem.setEnabled(LoginStateChecker.isLoggedIn());
            }
        }
    };

    @Override
    protected void onShow() {
    }

    /**
     * Unregisters on hide and records it, so that onDestroyView skips the second unregister.
     */
    @Override
    protected void onHide() {
        if (!receiverUnregistered) {
            getActivity().unregisterReceiver(receiver);
            receiverUnregistered = true;
        }
    }

    /**
     * Returns a string resource id, boxed as Integer, whose choice depends on the product type.
     */
    @Override
    public Object getTitle() {
        return AppConfig.productType == ProductType.PrivarexAli ? R.string.menu_personal_settings : R.string.account;
    }
}
