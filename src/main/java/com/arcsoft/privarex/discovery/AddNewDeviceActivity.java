/*
 * Drives the add-device screen: the user types a device id and password, and the add button sends
 * a configuration request. Replies come back as broadcasts to
 * AddNewDeviceActivityConfigResultReceiver, which records them in the shared flags below and asks
 * handleConfigResult whether every step is done. Once they all succeed, addDeviceFromPurchase
 * starts AddNewDeviceActivityFetchDeviceListRunnable on a worker thread. That worker waits on
 * waitLock until deviceListener reports the camera online, then broadcasts the camera details and
 * finishes the activity. If the device asks for a new password, the screen switches to a second
 * step with a confirm field, which back undoes.
 */
package com.arcsoft.privarex.discovery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.privarex.CameraListener;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddNewDeviceActivity extends BaseActivity {

	private final String logTag = "AddNewDeviceActivity";
	View             addButton;
	EditText         deviceIdInput;
	EditText         passwordInput;
	EditText         confirmPasswordInput;
	/**
	 * Set by the receiver when setting device info fails, and dismissed in onDestroy.
	 */
	AlertDialog retryDialog;
	private AlertDialog      errorDialog;
	/**
	 * Set on the UI thread by AddNewDeviceActivityShowProgressRunnable and cleared by
	 * dismissProgress, so a non-null value means a dialog is showing.
	 */
	ProgressDialog progressDialog = null;

	String deviceName;
	/**
	 * Progress flags of one add attempt, reset by the add button and the retry listeners before
	 * each request; each Sent flag marks a reply as received and the matching Result flag holds
	 * its outcome, and handleConfigResult reads them together.
	 */
	boolean addFriendSent   = false;
	boolean addFriendResult = false;
	boolean accountSent     = false;
	boolean accountResult   = false;
	/**
	 * The record step starts as sent and successful, so in the shown code only the add-friend and
	 * account replies gate completion unless a SetRecordDevice broadcast reports failure.
	 */
	boolean recordSent      = true;
	boolean recordResult    = true;
	/**
	 * Guards finish(): back, an already-added device and a successful fetch each set it first, so
	 * those paths close the activity at most once.
	 */
	boolean finishing       = false;
	
	/**
	 * True while the device wants a new password; set from the AddFriend broadcast and cleared by
	 * back. While true, deviceListener ignores callbacks and the add button sends
	 * DeviceInfoSetting instead of SettingSender.
	 */
	boolean needSetPassword = false;
	/**
	 * Set when AddFriend reports that no account check is needed; the fetch worker then skips its
	 * wait.
	 */
	boolean accountCheckSkipped = false;
	/**
	 * Set by deviceListener when the typed camera reports either of its two watched messages; the
	 * fetch worker checks it before waiting.
	 */
	boolean onlineNotified = false;
	/**
	 * The worker in AddNewDeviceActivityFetchDeviceListRunnable waits on this lock for up to five minutes.
	 * deviceListener wakes it when an online message arrives.
	 */
	Object waitLock = new Object();
	/**
	 * The activity is constructed on the main thread, so this handler posts there; the fetch
	 * worker uses it to run its failure handling on that thread.
	 */
	android.os.Handler handler = new android.os.Handler();

    /**
     * Ids of devices already in the list, taken from the launching intent; null is treated by
     * isDeviceAdded as nothing added.
     */
    private String[] deviceIds;
    private String[] deviceNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Paired with removeListener in onDestroy.
		CameraManager.addListener(deviceListener);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_device);

        Intent intent = getIntent();
        deviceIds = intent.getStringArrayExtra("com.privarex.privarex.DeviceIdList");
        deviceNames = intent.getStringArrayExtra("com.privarex.privarex.DeviceNameList");
        initViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.privarex.privarex.AddFriend");
		filter.addAction("com.privarex.privarex.SetRecordDevice");
		filter.addAction("com.privarex.privarex.SetAccountInfo");
		filter.addAction("com.privarex.privarex.SetDeviceInfo");
		// From API 33 a runtime receiver must state whether it is exported; NOT_EXPORTED limits
		// delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(resultReceiver, filter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		ScreenUtils.hideKeyboard(getBaseContext(), deviceIdInput);
		// In the set-password step, back returns to the first step: the id field is unlocked, both
		// passwords are cleared, the confirm field is hidden and the connection is reset, and the
		// activity stays open.
		if (needSetPassword) {
			needSetPassword = false;
			deviceIdInput.setEnabled(true);
			passwordInput.setText("");
			confirmPasswordInput.setText("");
			confirmPasswordInput.setVisibility(View.GONE);
			resetState();
		} else if (!finishing) {
			finishing = true;
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// Dialogs are dismissed before the window goes away, and the receiver and listener
		// registered in onCreate are released so they no longer touch this instance.
		if (errorDialog != null) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		if (retryDialog != null) {
			retryDialog.dismiss();
			retryDialog = null;
		}
		unregisterReceiver(resultReceiver);
		CameraManager.removeListener(deviceListener);

		super.onDestroy();
	}

	private void initViews() {
		addButton = findViewById(R.id.add_new_camera_tv_add);
		// Stays disabled until both the id and the password fields are non-empty; the two watchers
		// below re-check this after every edit.
		addButton.setEnabled(false);
		addButton.setOnClickListener(new AddNewDeviceActivityAddButtonClickListener(this));

		deviceIdInput = (EditText) findViewById(R.id.add_new_device_etwc_device_id);
		deviceIdInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (deviceIdInput.getText().toString().length() > 0 && passwordInput.getText().toString().length() > 0)
					addButton.setEnabled(true);
				else
					addButton.setEnabled(false);
			}
		});

		passwordInput = (EditText)findViewById(R.id.add_new_device_etwc_password);
		passwordInput.setTypeface(Typeface.DEFAULT);
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());

		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (deviceIdInput.getText().toString().length() > 0 && passwordInput.getText().toString().length() > 0)
					addButton.setEnabled(true);
				else
					addButton.setEnabled(false);
			}
		});

		confirmPasswordInput = (EditText)findViewById(R.id.add_new_device_etwc_confirm_password);
		confirmPasswordInput.setTypeface(Typeface.DEFAULT);
		confirmPasswordInput.setTransformationMethod(new PasswordTransformationMethod());

		confirmPasswordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		View title = (View) findViewById(R.id.add_new_camera_tv_title);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		TextView tipsid = (TextView)findViewById(R.id.add_new_device_tv_deviceid_tips);
		tipsid.setText(getString(R.string.device_id) + ": XXXXXXX");
		TextView tipspwd = (TextView)findViewById(R.id.add_new_device_tv_pwd_tips);
		tipspwd.setText(getString(R.string.password) + ": XXXXXXX");
	}

    /**
     * Re-checks the flags after an account or record reply; passing null makes handleConfigResult
     * fall back to the default failure text.
     */
    final boolean checkConfigDone() {
    	return handleConfigResult(null);
	}

	/**
	 * Resets the connection for the typed id on a new thread, off the caller's thread; called
	 * after each finished or failed attempt.
	 */
	final void resetState() {
	    // use another thread to reset connection
		new Thread(new Runnable() {
			public void run() {
				CameraManager.resetConnection(deviceIdInput.getText().toString());
			}
		}).start();
	}

    /**
     * Returns true only when the add-friend, account and record replies have all arrived and all
     * succeeded; callers then start the device-list fetch. A failed add-friend reply shows msg, or
     * a default text when it is null, and resets the connection. While the account reply is still
     * missing it returns false and changes nothing. Example: AddFriend succeeds with
     * NeedCheckAccount false, which marks account as sent and ok; record is already true, so the
     * first call returns true.
     */
    final boolean handleConfigResult(String msg) {
        if (addFriendSent) {
			if (addFriendResult) {
				if (accountSent && recordSent) {
			        resetState();
					if (accountResult && recordResult) {
                        return true;
				    } else {
						// An account failure is reported first; a record failure is shown only
						// when the account step succeeded.
						if (accountResult == false) {
                            dismissProgress();
                            deviceIdInput.requestFocus();
							AppLog.error(logTag, "AddNewDeviceActivity SetAccountInfo failed!");
                            showErrorDialog(getResources().getString(R.string.add_device_failed));
						} else if (recordResult == false) {
                            dismissProgress();
                            deviceIdInput.requestFocus();
							AppLog.error(logTag, "AddNewDeviceActivity SetRecordDevice failed!");
                            showErrorDialog(getResources().getString(R.string.add_device_failed));
						}
				    }
				}
			} else {
				dismissProgress();
				deviceIdInput.requestFocus();
				AppLog.error(logTag, "AddNewDeviceActivity AddFriend failed!");
                if (msg == null)
                    msg = getResources().getString(R.string.add_camera_failed);
				showErrorDialog(msg);
				
			    resetState();
		    }
        }

        return false;
    }

    /**
     * Runs the fetch worker on its own named thread, because it may block on waitLock for up to
     * five minutes.
     */
    final void addDeviceFromPurchase(final String devId, final String devName) {
		new Thread(new AddNewDeviceActivityFetchDeviceListRunnable(this, devId, devName), "GetDeviceListFromPurchase").start();
	}

	/**
	 * Example: the id "ABCDEF1234567890" gives the suffix "EF1234567890", and the device counts as
	 * added only if some listed id and some CameraManager.deviceMap key both contain it, ignoring
	 * case. A null id, a null list or an id shorter than 12 characters returns false.
	 */
	final boolean isDeviceAdded(String devId) {
		if (deviceIds == null || devId == null || devId.length() < 12) {
			return false;
		}
		// devices are matched by the last 12 characters of the id
		String tmp = devId.substring(devId.length() - 12);

        for (String id : deviceIds) {
            if (id.toLowerCase().contains(tmp.toLowerCase())) {
                ConcurrentHashMap<String, String> camIdMap = CameraManager.deviceMap;
                if (camIdMap != null) {
                    for (String str : camIdMap.keySet()) {
                        if (str.toLowerCase().contains(tmp.toLowerCase()))
                            return true;
                    }
                }
            }
        }

		return false;
    }

	final void showProgress(final String message) {
		// Dialog creation is posted to the UI thread, so worker threads and receivers can call
		// this.
		runOnUiThread(new AddNewDeviceActivityShowProgressRunnable(this, message));
	}

	final void dismissProgress() {
		// The null check runs on the calling thread; the dismiss and the clearing run later on the
		// UI thread.
		if (progressDialog != null) {
			runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            });
		}
	}

	final void showErrorDialog(String errorMsg) {
		// Both branches build the same non-cancelable warning with one OK button; from Honeycomb
		// on, the light Holo theme is applied.
		if (ScreenUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
			errorDialog = new AlertDialog.Builder(AddNewDeviceActivity.this)
					.setTitle(getResources().getString(R.string.warning))
					.setMessage(errorMsg)
					.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			errorDialog.setCancelable(false);
			errorDialog.show();
		} else {
			errorDialog = new AlertDialog.Builder(AddNewDeviceActivity.this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResources().getString(R.string.warning))
					.setMessage(errorMsg)
					.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			errorDialog.setCancelable(false);
			errorDialog.show();
		}
	}

	/**
	 * Handles the AddFriend, SetRecordDevice, SetAccountInfo and SetDeviceInfo broadcasts
	 * registered in onCreate.
	 */
	private BroadcastReceiver resultReceiver = new AddNewDeviceActivityConfigResultReceiver(this);

	CameraListener deviceListener = new CameraListener() {

		@Override
		public void onCallback(String devId, final int messageId, int res, List<String> data) {
			// Callbacks are ignored during the set-password step and for any device other than the
			// typed one, compared without case.
			if (!needSetPassword && devId != null && devId.equalsIgnoreCase(deviceIdInput.getText().toString())) {
				switch (messageId) {
		        case ProtocolDef.CNM_ADD_TO_FAV_GROUP: {
					AppLog.debug(logTag, "AddNewDeviceActivity got online message for " + devId);
					onlineNotified = true;
			        break;
		        }
				case ProtocolDef.enumLocalAlert: {
					onlineNotified = true;
                    break;
				}
		        } // end of switch messageId

				// Wakes the fetch worker if it is waiting; once onlineNotified is set, a worker
				// that starts later skips the wait.
				if (onlineNotified) {
					if (waitLock != null) {
						synchronized(waitLock) {
							waitLock.notifyAll();
						}
					}
				}
			}
 		} // end of onCallback

	}; // end of deviceListener

}
