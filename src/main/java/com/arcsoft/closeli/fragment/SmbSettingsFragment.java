/*
 * Account settings screen: it shows the stored login account and opens the emergency contact,
 * about and change-password screens, and it logs the user out. A logout starts from a
 * non-cancelable confirm dialog and a progress dialog. One product type then runs runSmbLogout;
 * every other type logs out of the push service first and, on success, hands off to
 * startLogoutWorker. That worker thread clears the stored credentials and managers, then waits
 * until logoutReceiver sets the volatile logoutCompleted flag, and finally opens LoginActivity.
 * The receiver is registered in onCreateView, and receiverUnregistered keeps it from being
 * unregistered twice. exitRequested limits finishing the activity to one call, and the back key
 * leads to performLogout.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.login.LoginStateChecker;
import com.arcsoft.closeli.websocket.ModuleCleaner;
import com.arcsoft.closeli.service.ServiceLocator;
import com.arcsoft.closeli.account.LogoutHelper;
import com.arcsoft.closeli.setting.AboutActivity;
import com.arcsoft.closeli.setting.AccountChangePasswordActivity;
import com.arcsoft.closeli.setting.EmergencyContactActivity;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.upns.UpnsCallback;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.ActivityRegistry;
import com.arcsoft.closeli.utils.ActivityUtils;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.esd.LeCam;
import com.arcsoft.homelink.LinkService;
import com.privarex.privarex.R;

public class SmbSettingsFragment extends BaseFragment
{
    /**
     * Set by unregisterLogoutReceiver after it removes logoutReceiver, so a second unregister is
     * skipped; unregistering a receiver that is not registered makes Android throw
     * IllegalArgumentException. onDestroyView resets the flag to false instead of unregistering.
     */
    private boolean receiverUnregistered = false;
    /**
     * Read from the GeneralInfo preferences in loadPreferences and shown as the subtitle of
     * accountPhoneView; it is an empty string when nothing is stored.
     */
    private String loginAccount;
    private SettingItemView accountPhoneView;
    private SettingItemView emergencyContactItem;
    private SettingItemView aboutItem;
    private Button logoutButton;
    /**
     * Enabled or disabled by the network state broadcast in logoutReceiver, and disabled at view
     * creation when the user is not logged in.
     */
    SettingItemView changePasswordItem;

    private final String  logTag = "SMBSettingsFragment";

    /**
     * Holds at most one progress dialog, because showProgress dismisses the old one first and
     * dismissProgress nulls the field; repeated dismiss calls are therefore harmless.
     */
    private ProgressDialog progressDialog = null;
    /**
     * One shared slot for whichever logout, info or exit dialog was created last; showMessage
     * dismisses the current one before it replaces it, while the other builders simply overwrite
     * it.
     */
    AlertDialog alertDialog;

    /**
     * Written by logoutReceiver and polled by the startLogoutWorker thread; volatile so the
     * polling loop sees the write. Each logout attempt resets it to false first.
     */
    volatile boolean logoutCompleted = false;
    /**
     * Lets logoutReceiver, startLogoutWorker and runSmbLogout between them call finish() on the
     * activity at most once.
     */
    boolean exitRequested = false;

    /**
     * Message codes for handler: 0 dismisses the progress dialog and 1 shows the connecting
     * progress dialog.
     */
    private final int msgDismissProgress = 0x0;
    private final int msgShowConnecting  = 0x1;
    /**
     * Handler is created without an explicit Looper, so it binds to the looper of the thread that
     * constructs the fragment.
     */
    private final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case msgDismissProgress:
                    dismissProgress();
                    break;
                case msgShowConnecting:
                    showProgress(R.string.connecting_message);
                    break;
                default:
                    break;

            } //switch

            // Returning false lets Handler.handleMessage also run after this callback.
            return false;
        }
    });

    @Override
    public String getPageName()
    {
        return "smbsettings";
    }

    /**
     * The notification flag defaults to true and is written into the global
     * AppConfig.recvNotification, so opening this screen overwrites that global with the stored
     * value.
     */
    private void loadPreferences()
    {
        final SecurePreferences sp = SecurePreferences.open(getActivity(), "GeneralInfo");
        loginAccount = sp.getString("com.privarex.privarex.LoginWith", "");
        AppConfig.recvNotification = sp.getBoolean("com.privarex.privarex.RecvNotification", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Preferences are loaded before inflation so loginAccount is ready for setSubtitleText
        // further down.
        loadPreferences();

        View rootView = inflater.inflate(R.layout.smb_settings, null);

        accountPhoneView = (SettingItemView)rootView.findViewById(R.id.account_phone);
        emergencyContactItem = (SettingItemView)rootView.findViewById(R.id.emergency_contact);
        emergencyContactItem.setEnabled(true);
        emergencyContactItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmergencyContactActivity.class);
                startActivity(intent);
            }
        });
        // The click listener stays attached even when the item is hidden; visibility follows
        // AppConfig.emergencyContactEnabled only at view creation.
        if (!AppConfig.emergencyContactEnabled)
            emergencyContactItem.setVisibility(View.GONE);

        aboutItem = (SettingItemView)rootView.findViewById(R.id.about);
            aboutItem.setEnabled(true);
            aboutItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AboutActivity.class);
                    getActivity().startActivity(intent);
                }
            });

        changePasswordItem = (SettingItemView)rootView.findViewById(R.id.account_change_password);
        changePasswordItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AccountChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        // Hidden for the same product type that logs out through runSmbLogout below.
        if (AppConfig.productType == ProductType.HemuPro)
            changePasswordItem.setVisibility(View.GONE);

        logoutButton = (Button)rootView.findViewById(R.id.setting_btn_loglout);
        // Captured once, so the dialog and UpnsManager callbacks below use this activity even when
        // they run later.
        final FragmentActivity activity = getActivity();
        logoutButton.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0)
            {
                // Both branches build the same confirm dialog and differ only in the builder
                // constructor; the else branch passes THEME_HOLO_LIGHT.
                if (ScreenUtils.getSdkVersion() < 11) {
                    alertDialog = new AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.just_checking))
                            .setMessage(R.string.confirm_exit3)
                            .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Clears any flag left by an earlier attempt, so the worker
                                    // waits for a new completion broadcast instead of passing
                                    // straight through.
                                    logoutCompleted = false;
                                    showProgress(R.string.logging_out);

                                    // For one product type the logout goes through runSmbLogout.
                                    // Otherwise only result codes 0 and -14 from the push-service
                                    // logout continue to startLogoutWorker; any other code closes
                                    // the progress dialog and shows the failure message.
                                    if (AppConfig.productType == ProductType.HemuPro) {
                                        runSmbLogout();
                                    } else {
                                        UpnsManager.logout(activity, 2, 1, new UpnsCallback() {
                                            @Override
                                            public void onResult(int code, Object content) {
                                                if (code == 0 || code == -14) {
                                                    startLogoutWorker();
                                                } else {
                                                    dismissProgress();
                                                    showMessage(getString(R.string.msg_18));
                                                }
                                            }
                                        } );
                                    }
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                } else {
                    alertDialog = new AlertDialog.Builder(activity,
                            AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(getString(R.string.just_checking))
                            .setMessage(R.string.confirm_exit3)
                            .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    logoutCompleted = false;
                                    showProgress(R.string.logging_out);

                                    // Same choice between the two logout paths and the same result
                                    // handling as in the branch above.
                                    if (AppConfig.productType == ProductType.HemuPro) {
                                        runSmbLogout();
                                    } else {
                                        UpnsManager.logout(activity, 2, 1, new UpnsCallback() {
                                            @Override
                                            public void onResult(int code, Object content) {
                                                if (code == 0 || code == -14) {
                                                    startLogoutWorker();
                                                } else {
                                                    dismissProgress();
                                                    showMessage(getString(R.string.msg_18));
                                                }
                                            }
                                        } );
                                    }
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                }
                // Because the dialog is not cancelable, back presses and outside taps cannot close
                // it; only its two buttons do.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });

        accountPhoneView.setSubtitleText(loginAccount);

        // Two of these actions signal a finished logout and both release the worker loop,
        // close.activities finishes this activity, and NetworkStateChanged toggles
        // changePasswordItem.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privarex.privarex.logoutcompleted");
        intentFilter.addAction("com.privarex.privarex.UpnsLogoutCompleted");
        intentFilter.addAction("com.privarex.privarex.close.activities");
        intentFilter.addAction("com.privarex.privarex.NetworkStateChanged");

        // Registered with the activity each time the view is created; it is paired with the
        // unregister in onDestroyView or unregisterLogoutReceiver.
        getActivity().registerReceiver(logoutReceiver, intentFilter);

        // A later network broadcast carrying true can still re-enable changePasswordItem, but
        // nothing in this class re-enables logoutButton.
        if (!LoginStateChecker.isLoggedIn()) {
            changePasswordItem.setEnabled(false);
            logoutButton.setEnabled(false);
        }

        return rootView;
    }

    /**
     * Starts a thread that clears preferences, logs out through LogoutHelper, stops the push
     * service, clears the account and destroys the camera manager, then waits for logoutCompleted.
     * The finally block runs whether those steps succeed or throw: it closes the progress dialog,
     * clears the registry and face data, opens LoginActivity and broadcasts close.activities.
     */
    final void startLogoutWorker()
    {
        // Taken before the thread starts, so the cleanup calls inside the thread keep a reference
        // to this context.
        final Context context = getActivity();

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    clearGeneralInfo();

                    LogoutHelper.logout(context, ServiceLocator.getService());

                    UpnsManager.stop();

                    AccountManager.clearAccount();

                    CameraManager.destroy();

                    // wait until a logout-completed broadcast arrives
                    while (!logoutCompleted) {
                        // Polls every 100 ms with no timeout; the loop ends only when
                        // logoutReceiver sets the flag.
                        SystemClock.sleep(100);
                    }
                }
                catch(Exception ex)
                {
                    // The exception is only printed; the finally block still runs, so the user
                    // reaches the login screen even after a failed step.
                    ex.printStackTrace();

                }
                finally
                {
                    dismissProgress();

                    ActivityRegistry.clear(context);

                    UpnsManager.unregister(getActivity());

                    FaceManager.release(context);

                    ModuleCleaner.clean();

                    Intent it = new Intent();
                    it.setClass(context, LoginActivity.class);

                    startActivity(it);
                    // Other screens listening for this action close themselves; this fragment's
                    // own receiver also gets it and may finish the activity, which exitRequested
                    // keeps to a single call.
                    context.sendBroadcast(new Intent("com.privarex.privarex.close.activities"));

                    if(!exitRequested)
                    {
                        exitRequested = true;
                        getActivity().finish();
                    }
                }
            }
        }).start();
    }

    /**
     * Overwrites the token, config file id and version, storage destination and rate timestamp
     * entries with fixed values and removes the stored passwords and short token; commit writes
     * them all in one step.
     */
    final void clearGeneralInfo()
    {
        SecurePreferences sp = SecurePreferences.open(getActivity(), "GeneralInfo");
        sp.putString("com.privarex.privarex.cloudtoken", "");
        sp.putLong("com.privarex.privarex.ConfigFileItemId", -100);
        sp.putLong("com.privarex.privarex.ConfigFileVersion", 1);
        sp.putString("com.privarex.privarex.StorageDestination", "");
        sp.putLong("RateTimestamp", -1);
        sp.remove("com.privarex.privarex.password");
        sp.remove("com.privarex.privarex.SmbLoginPassword");
        sp.remove("com.privarex.privarex.shorttoken");
        sp.commit();
    }

    /**
     * Any dialog already showing is dismissed first, so at most one exists. This one is
     * indeterminate and not cancelable, so only dismissProgress closes it.
     */
    private void showProgress(int resId)
    {
        dismissProgress();
        progressDialog = ProgressDialog.show(getActivity(), null, getString(resId), true, false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    }

    final void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Replaces any current alertDialog with a non-cancelable info dialog that holds message and an
     * OK button; the two branches differ only in the theme passed to the builder.
     */
    @SuppressLint("NewApi")
	private void showMessage(String message) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        final FragmentActivity activity = getActivity();
    	if (ScreenUtils.getSdkVersion() < 11 ) {
            alertDialog = new AlertDialog.Builder(activity)
            .setTitle(getResources().getString(R.string.info_title))
            .setMessage(message)
            .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
    		alertDialog.setCancelable(false);
    		alertDialog.show();
    		} else {
    		    alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
    	            .setTitle(getResources().getString(R.string.info_title))
    	            .setMessage(message)
    	            .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener(){
    	                @Override
    	                public void onClick(DialogInterface dialog, int which) {
    	                    dialog.dismiss();
    	                }
    	            }).create();
    	    	    alertDialog.setCancelable(false);
    	    	    alertDialog.show();
    		}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * If unregisterLogoutReceiver already removed the receiver, it is not unregistered again. The
     * flag goes back to false instead, which matches the fresh registration made by the next
     * onCreateView.
     */
    @Override
    public void onDestroyView()
    {
        final Activity activity = getActivity();
        if (activity != null){
            if (!receiverUnregistered) {
                activity.unregisterReceiver(logoutReceiver);
            } else {
                receiverUnregistered = false;
            }
        }

        super.onDestroyView();
    }

    /**
     * Actions are compared ignoring case. A missing network extra reads as false and disables
     * changePasswordItem.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equalsIgnoreCase("com.privarex.privarex.logoutcompleted")) {
                AppLog.info(logTag, "receiver P2PLogout broadcast");
                logoutCompleted = true;
            } else if (action.equalsIgnoreCase("com.privarex.privarex.close.activities")) {
                AppLog.error(logTag, "receiver close activity broadcast");
                if(!exitRequested) {
                    exitRequested = true;
                    getActivity().finish();
                }
            } else if (action.equalsIgnoreCase("com.privarex.privarex.UpnsLogoutCompleted")) {
                AppLog.info(logTag, "receiver upns Logout broadcast");
                logoutCompleted = true;
            } else if (action.equalsIgnoreCase("com.privarex.privarex.NetworkStateChanged")) {
                boolean currentState = intent.getBooleanExtra("com.privarex.privarex.NetworkCurrentState", false);
                if (currentState) {
                    changePasswordItem.setEnabled(true);
                }else {
                    changePasswordItem.setEnabled(false);
                }
            }
        }
    };

    /**
     * Back is consumed and shows the exit confirmation; any other key returns false so default
     * handling continues.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode==KeyEvent.KEYCODE_BACK){
            showExitConfirm();
            handled = true;
        }

        return handled;
    }

	@Override
	public Object getTitle()
	{
		return R.string.account;
	}

	/**
	 * Does nothing while the activity is finishing. Confirming calls performLogout(true), which
	 * can also end the process.
	 */
	private void showExitConfirm(){
        if (!getActivity().isFinishing())
        {
            alertDialog = DialogBuilder.newBuilder(getActivity())
                        .setTitle(getResources().getString(R.string.careful))
                        .setMessage(getResources().getString(R.string.confirm_exit2))
                        .setPositiveButton(getResources().getString(R.string.Exit), new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                performLogout(true);
                            }
                        }).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
          // Runs once the dialog is shown and laid out, copying the neutral button's measured
          // height onto the positive and negative buttons when the neutral button has one.
          alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
        	    @Override
        	    public void onShow(DialogInterface dialogInterface) {
        	        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        	        Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        	        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        	        if (neutralButton == null || neutralButton.getHeight() <= 0) {
        	            return;
        	        }
        	        int btnHeight = neutralButton.getHeight();
        	        positiveButton.setHeight(btnHeight);
        	        negativeButton.setHeight(btnHeight);
        	    }
        	});
          alertDialog.show();
        }
    }

    @Override
    protected void onHide() {
    }

	@Override
	protected void unregisterLogoutReceiver()
	{
        if (!receiverUnregistered) {
            getActivity().unregisterReceiver(logoutReceiver);
            receiverUnregistered = true;
        }
	}

    /**
     * When the activity is in the foreground or AppConfig.finishOnLogout is false, this stops
     * LinkService, clears the account, push and camera state, finishes the activity and, with
     * exitProcess true, calls System.exit(0). Otherwise it clears the same three managers and
     * finishes, without stopping the service or exiting.
     */
    private void performLogout(boolean exitProcess){
    	IPCamApplication.prepareExit();
        if (ActivityUtils.isInForeground(getActivity()) || !AppConfig.finishOnLogout) {
            Intent it = new Intent(getActivity(), LinkService.class);
            getActivity().stopService(it);
            AccountManager.clearAccount();
            UpnsManager.stop();
            CameraManager.destroy();

            getActivity().finish();
            if (exitProcess)
                System.exit(0);
        } else {

            com.arcsoft.closeli.account.AccountManager.clearAccount();
            com.arcsoft.closeli.upns.UpnsManager.stop();
            com.arcsoft.closeli.camera.CameraManager.destroy();

            getActivity().finish();
        }
    }

    // for Smb

    final void runSmbLogout()
    {
        // When the activity is already finishing no task starts, and the progress dialog shown by
        // the caller stays on screen.
        final Activity activity = getActivity();
        if(!activity.isFinishing())
        {
            new BackgroundTask<Void, Void, Integer>()
            {
                @Override
                protected Integer doInBackground(Void... params)
                {
                    // Passes the cloud token to LeCam.SMBLogout off the calling thread. A result
                    // of 0 counts as success; any other value shows the failure message and logs
                    // the code.
                    return LeCam.SMBLogout(AccountManager.getCloudToken());
                }

                @Override
                protected void onPostExecute(Integer result)
                {
                    super.onPostExecute(result);
                    dismissProgress();

                    if(result != 0)
                    {
                        showMessage(getString(R.string.msg_18));
                        AppLog.warn(logTag, "SMBLogout failed, result is " + result);
                    }
                    else
                    {
                        // On success this path only clears the account before opening
                        // LoginActivity; unlike startLogoutWorker, it does not reset preferences
                        // or stop the push and camera managers.
                        Intent it = new Intent();
                        it.setClass(getActivity(), LoginActivity.class);
                        AccountManager.clearAccount();
                        startActivity(it);

                        if(!exitRequested)
                        {
                            exitRequested = true;
                            getActivity().finish();
                        }
                    }
                }
            }.execute();
        }
    }
}
