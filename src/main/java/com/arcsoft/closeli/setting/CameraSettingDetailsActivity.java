/*
 * Shows one camera's setting details (name, time zone, Wi-Fi network, anti-flicker, firmware and
 * app versions, serial and MAC address) and lets an owner change some of them. onCreate resolves
 * the camera from the intent's source id, reads the parcelled details object and registers a
 * status listener and a camera-info listener, then initViews binds each row and hides rows by
 * AppConfig flags and product type. Edits return through onActivityResult or the anti-flicker
 * dialogs, are held in the pending new* fields and sent by sendSetting over PurchaseApi or
 * XmppSender. The matching callback dismisses the progress dialog and, on success, applies the
 * pending value to the model, the row and a broadcast. Leaving through the title or the back key
 * hands the details object, changed in place, back to the caller through setResultData.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraInfoListener;
import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.status.CameraStatusManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.privarex.privarex.R;

public class CameraSettingDetailsActivity extends BaseActivity {
    /**
     * Resolved once in onCreate; every click handler, listener and callback dereferences it with
     * no null check, so it must be set by the time initViews runs.
     */
    CameraInfo camera;
    /**
     * Parcelled in by the caller and may be null; rows that depend on it are then disabled or left
     * without a subtitle, and successful settings write into this same object so setResultData
     * returns the updated values.
     */
    CameraSettingDetailsInfo details;
    SettingItemView deviceNameView;
    SettingItemView timeZoneView;
    SettingItemView antiFlickerView;
    SettingItemView updateView;
    private SettingItemView wifiNetworkView;

    private SettingItemView macAddressView;
    private ProgressDialog progressDialog;
    /**
     * Pending values that are sent to the camera but not yet confirmed; the callbacks apply
     * whatever these hold when a success arrives, so a second edit sent before the first answer
     * would be the value shown.
     */
    String newDeviceName;
    String newTimeZone;
    /**
     * Set only by the anti-flicker choice dialog, to 60 or 50.
     */
    int newAntiFlicker;
    /**
     * Shared by the anti-flicker, restart and update dialogs, so opening one replaces the other;
     * the Wi-Fi tip dialog has its own field below.
     */
    AlertDialog dialog;
    AlertDialog wifiDialog;
    // 1: camera went online, 2: camera went offline
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Without details the rows stay as initViews left them instead of being
                    // re-evaluated.
                    if (details != null) {
                        updateControls(true);
                    }
                    break;
                case 2:
                    if (details != null) {
                        updateControls(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are forced into sensor landscape and tablets into portrait before the layout is
        // inflated.
        if (!ScreenUtils.isTablet(CameraSettingDetailsActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.camera_setting_details);
        // Registered before the camera lookup and removed in onDestroy; events for other cameras
        // are filtered out inside the listener.
        CameraStatusManager.addListener(cameraListener);

        // The camera is looked up by the source id extra; only for one product type does a miss
        // fall back to the special-camera lookup.
        camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
        if (camera == null) {
            if (AppConfig.productType == ProductType.HemuPro) {
                camera = CameraManager.getInstance().getSpecialCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
            }
        }
        // Refreshes the version rows and update row whenever the camera info changes; removed
        // again in onDestroy.
        camera.addListener(cameraInfoListener);
        // Read under the same key that setResultData uses to return it.
        details = (CameraSettingDetailsInfo) getIntent().getParcelableExtra("com.privarex.privarex.ResultActionCameraDetals");
        initViews();
    }

    private void initViews() {
        // Tapping the title acts like the back key: it stores the result and then finishes.
        findViewById(R.id.camera_details_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultData();
                finish();
            }
        });

        deviceNameView = (SettingItemView) findViewById(R.id.camera_details_siv_device_name);
        deviceNameView.setSubtitleText(camera.getName());
        deviceNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child screen is started with request code 0; onActivityResult tells them
                // apart by the returned intent action instead.
                Intent intent = new Intent(CameraSettingDetailsActivity.this, CameraSettingDeviceNameEditActivity.class);
                intent.putExtra("com.privarex.privarex.src", camera.getCameraId());
                intent.putExtra("com.privarex.privarex.devicename", camera.getName());
                startActivityForResult(intent, 0);
            }
        });

        timeZoneView = (SettingItemView) findViewById(R.id.camera_details_siv_time_zone);
        // The time zone row is clickable only when details exist; with no details it is disabled,
        // and the feature flag can still hide it entirely.
        if (details != null) {
            timeZoneView.setSubtitleText(TimeZoneUtils.getDisplayName(CameraSettingDetailsActivity.this, details.getTimeZone()));

            timeZoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CameraSettingDetailsActivity.this, CameraSettingTimezoneEditActivity.class);
                    intent.putExtra("com.privarex.privarex.src", camera.getCameraId());
                    intent.putExtra("com.privarex.privarex.timezone", details.getTimeZone());
                    startActivityForResult(intent, 0);
                }
            });
        } else {
            timeZoneView.setEnabled(false);
        }
        if (!AppConfig.timeZoneSettingEnabled) {
            timeZoneView.setVisibility(View.GONE);
        }

        wifiNetworkView = (SettingItemView) findViewById(R.id.camera_details_siv_wifi_network);
        // wifiNetworkView is assigned before this check even when the row is hidden, because
        // updateControls calls setEnabled on it unconditionally.
        if (!AppConfig.wifiChangeEnabled || AppConfig.productType == ProductType.NiTVCam || !camera.isWifiSupported()) {
            findViewById(R.id.camera_details_siv_wifi_network).setVisibility(View.GONE);
        } else {
            if (details != null) {
                wifiNetworkView.setSubtitleText(details.getWifiNetwork());
            }
            wifiNetworkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An online, non-shared camera gets the direct Wi-Fi change screen; otherwise
                    // the product code decides between the full device setup flow and a tip
                    // dialog.
                    if (CameraStatusManager.isCameraOnline(camera.getCameraId()) && !camera.isShared()) {
                        Intent intent = new Intent(CameraSettingDetailsActivity.this, ChangeWifiActivity.class);
                        intent.putExtra("com.privarex.privarex.src", camera.getCameraId());
                        startActivityForResult(intent, 0);
                    } else {
                        if (AppConfig.wifiChangeEnabled && AppConfig.productType.getCode() == 3) {
                            Intent intent = new Intent();
                            intent.setClass(CameraSettingDetailsActivity.this, DeviceSetupActivity.class);
                            // Stored account values are read with empty-string defaults and passed
                            // to the setup flow together with this camera's id.
                            SecurePreferences preferences = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
                            String username = preferences.getString("com.privarex.privarex.username", "");
                            String unifiedID = preferences.getString("com.privarex.privarex.unifiedID", "");
                            String pwd = preferences.getString("com.privarex.privarex.password", "");

                            String cloudToken = preferences.getString("com.privarex.privarex.cloudtoken", "");

                            intent.putExtra("com.privarex.privarex.username", username);
                            intent.putExtra("com.privarex.privarex.password", pwd);

                            intent.putExtra("com.privarex.privarex.src", camera.getCameraId());
                            intent.putExtra("com.privarex.privarex.cloudtoken", cloudToken);
                            intent.putExtra("com.privarex.privarex.unifiedID", unifiedID);
                            // Marks the setup flow as working on an existing camera rather than
                            // adding one.
                            intent.putExtra("com.privarex.privarex.qrcodeisforaddcamera", false);
                            intent.putExtra("com.privarex.privarex.AddHeMuCameraType", camera.getHemuType());

                            startActivityForResult(intent, 0);
                        } else {
                            showWifiChangeDialog();
                        }
                    }
                }
            });
        }


        antiFlickerView = (SettingItemView) findViewById(R.id.camera_details_siv_anti_flicker);
        if (details != null) {
            // The raw number gets the suffix appended, so 50 shows as "50HZ"; a confirmed change
            // later replaces it with a resource string instead.
            antiFlickerView.setSubtitleText(details.getAntiFlicker() + "HZ");
        }

        antiFlickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online state is checked again at click time, not only through the row's enabled
                // state.
                if (CameraStatusManager.isCameraOnline(camera.getCameraId())) {
                    showAntiFlickerDialog();
                } else {
                    ScreenUtils.showToast(CameraSettingDetailsActivity.this, getString(R.string.camera_turned_off));
                }
            }
        });
        // The row is hidden when the feature is off or when details report no support; with null
        // details it stays visible, though updateControls keeps it disabled.
        if ((!AppConfig.antiFlickerEnabled) || (details != null && !details.isAntiFlickerSupported())) {
            antiFlickerView.setVisibility(View.GONE);
        }

        // Version subtitles are filled only when update info already exists; cameraInfoListener
        // fills them in later if it arrives afterwards.
        CameraUpdateInfo updateInfo = camera.getUpdateInfo();
        if (updateInfo != null) {
            SettingItemView firmwareView = (SettingItemView) findViewById(R.id.camera_details_siv_firmware);
            firmwareView.setSubtitleText(updateInfo.getFirmwareVersion());

            SettingItemView embeddedAppView = (SettingItemView) findViewById(R.id.camera_details_siv_embedded_app);
            embeddedAppView.setSubtitleText(updateInfo.getAppVersion());
        }

        // Hiding the whole version block leaves updateView null, which cameraInfoListener checks
        // before using it.
        if (!AppConfig.firmwareUpdateEnabled || AppConfig.productType == ProductType.PrivarexSMB) {
            findViewById(R.id.camera_details_ll_camera_version_block).setVisibility(View.GONE);
        } else {
            updateView = (SettingItemView) findViewById(R.id.camera_details_siv_update);
            updateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears any leftover progress dialog before the update prompt or the toast.
                    dismissProgress();
                    if (CameraStatusManager.isCameraOnline(camera.getCameraId())) {
                        showUpdateDialog();
                    } else {
                        ScreenUtils.showToast(CameraSettingDetailsActivity.this, getString(R.string.lost_connection));
                    }
                }
            });

            // Initially the update row needs an updatable, online camera owned by this user; later
            // refreshes use camera.isUpdateVisible instead.
            boolean visibility = camera.isUpdatable()
                    && CameraStatusManager.isCameraOnline(camera.getCameraId())
                    && camera.isOwner();
            updateView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        SettingItemView serialNumberView = (SettingItemView) findViewById(R.id.camera_details_siv_device_id);
        serialNumberView.setSubtitleText(camera.getDeviceId());


        macAddressView = (SettingItemView) findViewById(R.id.camera_details_siv_mac_addr);
        macAddressView.setSubtitleText(camera.getMacAddress());

        // A long press copies the MAC address to the clipboard; returning false leaves the event
        // unconsumed.
        if (AppConfig.macAddressCopyEnabled) {
            macAddressView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(camera.getMacAddress());
                    ScreenUtils.showToast(CameraSettingDetailsActivity.this, getResources().getString(R.string.copy_macaddress_success));
                    return false;
                }
            });
        }


        // Same rule as anti-flicker: hidden when the flag is off or details report no support,
        // kept when details are null.
        if ((!AppConfig.deviceIdEnabled) || (details != null && !details.isDeviceIdSupported())) {

            findViewById(R.id.camera_details_siv_device_id).setVisibility(View.GONE);
        }

        // Sets the initial enabled state from the current online status; later changes come
        // through the handler.
        updateControls(CameraStatusManager.isCameraOnline(camera.getCameraId()));
    }

    @Override
    public void onDestroy() {
        // Both listeners are removed so that no callback touches this activity's views after it is
        // destroyed.
        CameraStatusManager.removeListener(cameraListener);
        camera.removeListener(cameraInfoListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are ignored, leaving both the pending fields and the rows
        // unchanged.
        if (requestCode != 0 || resultCode != RESULT_OK || data == null) {
            return;
        }

        String action = data.getAction();
        // Actions are compared case-insensitively; the name is only stored as pending and sent as
        // setting type 1, and the row changes when the callback confirms it.
        if ("com.privarex.privarex.ResultActionDeviceName".equalsIgnoreCase(action)) {
            String newDeviceName = data.getStringExtra("com.privarex.privarex.devicename");
            if (!TextUtils.isEmpty(newDeviceName)) {
                this.newDeviceName = newDeviceName;
                sendSetting(1, this.newDeviceName);
            }
        } else if ("com.privarex.privarex.ResultActionTimezone".equalsIgnoreCase(action)) {
            String newTimeZone = data.getStringExtra("com.privarex.privarex.timezone");
            if (!TextUtils.isEmpty(newTimeZone)) {
                this.newTimeZone = newTimeZone;
                sendSetting(18, this.newTimeZone);
            }
        } else if ("com.privarex.privarex.ResultActionWifiNetwork".equalsIgnoreCase(action)) {
            String newNetworkName = data.getStringExtra("com.privarex.privarex.WifiNetworkName");
            // A Wi-Fi change is applied locally only, with no request sent, and is kept in details
            // so it reaches the caller; without details it is dropped.
            if (!TextUtils.isEmpty(newNetworkName) && details != null) {
                details.setWifiNetwork(newNetworkName);
                wifiNetworkView.setSubtitleText(details.getWifiNetwork());
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up so the result is set before finishing, as with the title tap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultData();
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * The result is always RESULT_OK with the camera id and details, even if nothing changed or
     * details is null.
     */
    final void setResultData() {
        Intent data = new Intent();
        data.setAction("com.privarex.privarex.ResultActionCameraDetals");
        data.putExtra("com.privarex.privarex.src", camera.getCameraId());
        data.putExtra("com.privarex.privarex.ResultActionCameraDetals", details);
        setResult(RESULT_OK, data);
    }

    // Setting types: 1 device name, 18 time zone, 36 anti-flicker; 1793 is the setting request
    final void sendSetting(int type, Object value) {
        showProgress();
        if (AppConfig.usePurchaseApi) {
            PurchaseApi.sendRequest(camera.getCameraId(), type, value, purchaseCallback);
        } else {
            XmppRequest request = new XmppRequest(1793, type, value);
            XmppSender.send(camera.getCameraId(), request, xmppCallback);
        }
    }

    final void updateControls(boolean enable) {
        // The name, time zone and anti-flicker rows need the online flag, details and ownership;
        // the Wi-Fi row ignores the online flag so it stays usable offline, where its click
        // handler falls back to setup or the tip dialog.
        deviceNameView.setEnabled(enable && details != null && camera.isOwner());
        timeZoneView.setEnabled(enable && details != null && camera.isOwner());
        antiFlickerView.setEnabled(enable && details != null && camera.isOwner());
        wifiNetworkView.setEnabled(details != null && camera.isOwner());
    }

    private void showProgress() {
        // The dialog is created cancelable and then set to non-cancelable, so the back key cannot
        // dismiss it while a request is pending.
        progressDialog = ProgressDialog.show(CameraSettingDetailsActivity.this, null,
                getString(R.string.connecting_message), true, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources()
                .getDrawable(R.drawable.loading_anim_large));
    }

    final void dismissProgress() {
        // Any exception from dismiss, such as one thrown after the window is gone, is printed and
        // swallowed so callbacks never fail here; clearing the field makes repeat calls no-ops.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the restart warning skipped, the pending anti-flicker value is sent at once; otherwise
     * the user must confirm first.
     */
    final void showRestartDialog() {
        if (AppConfig.skipRestartWarning) {
            sendSetting(36, newAntiFlicker);
        } else {
            // Any open shared dialog is dismissed before the new one replaces it in the field.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = DialogBuilder.newBuilder(this).setTitle(R.string.heads_up)
                    .setMessage(R.string.restart_camera_warning)
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendSetting(36, newAntiFlicker);
                        }
                    }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    final void showAntiFlickerDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // The checked row is 0 when the current value is 60 and 1 for anything else; for example,
        // a current value of 50 checks row 1, and tapping row 0 makes the pending value 60.
        // details must be non-null here.
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.setting_details_anti_flicker)
                .setSingleChoiceItems(new AntiFlickerAdapter(this),
                        details.getAntiFlicker() == 60 ? 0 : 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Row 0 maps to 60 and every other row to 50, matching the adapter
                                // order assumed for the preselection above.
                                newAntiFlicker = which == 0 ? 60 : 50;
                                showRestartDialog();
                            }
                        }).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    final void showUpdateDialog() {
        String message = getString(R.string.update_available_fw_app);
        // update state 2: only the embedded app is updated
        if (camera.getUpdateInfo().getUpdateState() == 2) {
            message = getString(R.string.update_available_app);
        }

        // This dialog is not cancelable, so only its buttons close it; it does not dismiss an
        // earlier dialog held in the field.
        dialog = DialogBuilder.newBuilder(this).setTitle(getResources().getString(R.string.update_camera))
                .setMessage(String.format(message, camera.getName()))
                .setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CameraSettingDetailsActivity.this.dialog = null;
                        // Online state is checked again at confirm time; the broadcast asks
                        // another component to run the update, and the activity finishes without
                        // calling setResultData.
                        if (CameraStatusManager.isCameraOnline(camera.getCameraId())) {
                            Intent intent = new Intent("com.privarex.privarex.UpdateCameraFirmware");
                            intent.putExtra("com.privarex.privarex.src", camera.getCameraId());
                            sendBroadcast(intent);
                            finish();
                        } else {
                            ScreenUtils.showToast(CameraSettingDetailsActivity.this, getString(R.string.lost_connection));
                        }
                    }
                }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    final void showWifiChangeDialog() {
        if (wifiDialog != null) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }

        // The message is the tip followed by three numbered steps, each on its own line.
        wifiDialog = DialogBuilder
                .newBuilder(CameraSettingDetailsActivity.this)
                .setTitle(getResources().getString(R.string.change_wifi_network))
                .setMessage(
                        getString(R.string.change_wifi_network_tip) + "\n1." + getString(R.string.change_wifi_network_tip1) + "\n2."
                                + getString(R.string.change_wifi_network_tip2) + "\n3."
                                + getString(R.string.change_wifi_network_tip3))
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        wifiDialog = null;
                    }
                }).create();

        if (null != wifiDialog) {

            wifiDialog.setCancelable(true);
            wifiDialog.show();
        }
    }

    /**
     * Listens for camera status and messages; only command 1816 messages for this camera are acted
     * on, and online and offline changes are forwarded to the handler.
     */
    private CameraListener cameraListener = new CameraListener() {

        @Override
        public void onCameraEvent(CameraEventType eventType, Object data) {
            // 1816: anti-flicker value reported by the camera
            if (eventType != CameraEventType.CameraMessage
                    || !(data instanceof XmppMessage)
                    || ((XmppMessage) data).getCommand() != 1816) {
                return;
            }

            // The payload that passed the XmppMessage check is read as an XmppRequest for its
            // camera id and value.
            final XmppRequest request = (XmppRequest) data;
            if (!camera.getCameraId().equalsIgnoreCase(request.getCameraId())) {
                return;
            }

            // The value is parsed from its string form, and -1 is ignored; the result goes to the
            // camera object, not to details or the anti-flicker subtitle.
            int value = Integer.parseInt(String.valueOf(request.getValue()));
            if (value != -1) {
                camera.setAntiFlicker(value);
                updateControls(CameraStatusManager.isCameraOnline(camera.getCameraId()));
            }
        }

        @Override
        public void onCameraOnline(String cameraId) {
            // Ids are compared case-insensitively, and only the message code is posted, so the
            // handler reads the current state itself.
            if (cameraId.equalsIgnoreCase(camera.getCameraId())) {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onCameraOffline(String cameraId) {
            if (cameraId.equalsIgnoreCase(camera.getCameraId())) {
                handler.sendEmptyMessage(2);
            }
        }

        // The id-based event overload is left empty; only the typed overload above handles
        // messages.
        @Override
        public void onCameraEvent(String cameraId, int type, Object data) {

        }
    };

    /**
     * Refreshes the version rows and the update row on the UI thread; the cameraId argument is not
     * checked, so any notification from the camera it is registered on triggers a refresh.
     */
    private CameraInfoListener cameraInfoListener = new CameraInfoListener() {
		@Override
		public void onCameraInfoChanged(String cameraId) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
                    CameraUpdateInfo updateInfo = camera.getUpdateInfo();
                    if (updateInfo != null) {
                        SettingItemView firmwareView = (SettingItemView) findViewById(R.id.camera_details_siv_firmware);
                        firmwareView.setSubtitleText(updateInfo.getFirmwareVersion());

                        SettingItemView embeddedAppView = (SettingItemView) findViewById(R.id.camera_details_siv_embedded_app);
                        embeddedAppView.setSubtitleText(updateInfo.getAppVersion());
                    }
                    // updateView stays null when the version block is hidden because firmware
                    // update is disabled or the product is PrivarexSMB.
                    if (updateView != null) {
                        boolean visible = camera.isUpdateVisible();
                        updateView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
				}
			});
		}
	};

    /**
     * Handles PurchaseApi responses: only results for this camera with request code 1793 dismiss
     * the progress dialog, and result code 0 means success.
     */
    private final PurchaseCallback purchaseCallback = new PurchaseCallback() {
        @Override
        public void onResult(String cameraId, int requestCode, int type, Object value, int resultCode) {
            if (!camera.getCameraId().equalsIgnoreCase(cameraId) || requestCode != 1793) {
                return;
            }

            dismissProgress();
            // On any nonzero result the toast is shown and the row keeps its old value; the
            // pending field is left as it is.
            if (resultCode != 0) {
                ScreenUtils.showToast(CameraSettingDetailsActivity.this, R.string.setting_failed);
                return;
            }

            // Type 1 commits the name to the camera and the row, then broadcasts it with the
            // camera id so other screens can update.
            if (type == 1) {
                camera.setName(newDeviceName);
                deviceNameView.setSubtitleText(camera.getName());
                Intent intent = new Intent("com.privarex.privarex.SetDeviceName");
                intent.putExtra("com.privarex.privarex.src", camera.getCameraId());
                intent.putExtra("com.privarex.privarex.devicename", camera.getName());
                sendBroadcast(intent);
            } else if (type == 18) {
                // Type 18 stores the time zone in details so it returns to the caller, shows its
                // display name and broadcasts the change.
                details.setTimeZone(newTimeZone);
                timeZoneView.setSubtitleText(TimeZoneUtils.getDisplayName(CameraSettingDetailsActivity.this,
                        newTimeZone));
                Intent intent = new Intent("com.privarex.privarex.SetDeviceTimeZone");
                intent.putExtra("com.privarex.privarex.src", camera.getCameraId());
                intent.putExtra("com.privarex.privarex.timezone", newTimeZone);
                sendBroadcast(intent);
            } else if (type == 36) {
                // Type 36 shows the 60 Hz or 50 Hz resource string; any other value leaves the
                // subtitle empty, while details still receives the raw value.
                String value1 = "";
                if (newAntiFlicker == 60) {
                    value1 = getString(R.string.setting_anti_flicker_60hz);
                } else if (newAntiFlicker == 50) {
                    value1 = getString(R.string.setting_anti_flicker_50hz);
                }
                details.setAntiFlicker(newAntiFlicker);
                antiFlickerView.setSubtitleText(value1);
            }
        }
    };

    /**
     * Handles XmppSender responses with the same logic as purchaseCallback, but matches on the
     * result's command and reads the setting type from its sub-command.
     */
    private XmppCallback xmppCallback = new XmppCallback() {
        @Override
        public void onResponse(String serialNumber, XmppMessage request, XmppResult result) {
            // The responding device's serial number is compared case-insensitively with this
            // camera's id, and only setting results with command 1793 are handled.
            if (!camera.getCameraId().equalsIgnoreCase(serialNumber)
                    || result.getCommand() != 1793) {
                return;
            }

            dismissProgress();
            if (result.getResultCode() != 0) {
                ScreenUtils.showToast(CameraSettingDetailsActivity.this, R.string.setting_failed);
                return;
            }

            // Sub-command 1 is the device name: it is committed to the camera and the row, then
            // broadcast with the camera id.
            if (result.getSubCommand() == 1) {
                camera.setName(newDeviceName);
                deviceNameView.setSubtitleText(camera.getName());
                Intent intent = new Intent("com.privarex.privarex.SetDeviceName");
                intent.putExtra("com.privarex.privarex.src", camera.getCameraId());
                intent.putExtra("com.privarex.privarex.devicename", camera.getName());
                sendBroadcast(intent);
            } else if (result.getSubCommand() == 18) {
                // Sub-command 18 stores the time zone in details, updates the row's display name
                // and broadcasts the new zone.
                details.setTimeZone(newTimeZone);
                timeZoneView.setSubtitleText(TimeZoneUtils.getDisplayName(CameraSettingDetailsActivity.this,
                        newTimeZone));
                Intent intent = new Intent("com.privarex.privarex.SetDeviceTimeZone");
                intent.putExtra("com.privarex.privarex.src", camera.getCameraId());
                intent.putExtra("com.privarex.privarex.timezone", newTimeZone);
                sendBroadcast(intent);
            } else if (result.getSubCommand() == 36) {
                // Sub-command 36 maps 60 and 50 to their resource strings; any other value leaves
                // the subtitle empty while details still receives it.
                String value = "";
                if (newAntiFlicker == 60) {
                    value = getString(R.string.setting_anti_flicker_60hz);
                } else if (newAntiFlicker == 50) {
                    value = getString(R.string.setting_anti_flicker_50hz);
                }
                details.setAntiFlicker(newAntiFlicker);
                antiFlickerView.setSubtitleText(value);
            }
        }
    };
}
