/*
 * Looks up one camera, builds its settings rows, then starts loading the profile, the firmware
 * status, face-recognition support and the motion regions while a progress dialog shows. Change
 * replies from the cloud service and from the message connection both funnel into onChangeResult,
 * which is filtered by this camera's source id. refreshSettingViews recomputes every row's state
 * from connectivity, the loaded profile and the camera's status, and reruns after each of these
 * changes. Sub-pages report back through onActivityResult under request code 0 or through fragment
 * callbacks. The fragment page that is open gets the back key first.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.ValueInfo;
import com.privarex.privarex.R;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The settings of one camera (extra "com.privarex.privarex.src"): its name, time zone, on/off,
 * details, Wi-Fi, night vision, alerts, schedules, image rotation, sharing and cloud recording.
 * The values come from the camera's profile; changes go to the camera and are shown once it
 * confirms them. Rows of a camera that cannot change now (offline, switched off) are selected and
 * explain why; rows of a shared, public, trial or expired camera are disabled.
 */
public class CameraSettingActivity extends FragmentActivity {
    /** Request type of the on/off switch; the camera's image rotation setting. */
    static final int SWITCH_CAMERA = 1815, ROTATE_IMAGE = 39;

    /**
     * Set once in onCreate. When no camera is found the activity finishes before any view exists,
     * and onDestroy relies on this field staying null to skip cleanup.
     */
    CameraInfo cameraInfo;
    /**
     * Null until applyProfile receives a profile. While it is null, the rows and the on/off switch
     * stay unavailable, and onActivityResult drops time zone, alerts and schedule results.
     */
    Profile cameraSettings;
    /**
     * Refilled in place by regionsCallback, so the list object never changes.
     */
    final ArrayList<MotionRegionInfo> motionRegions = new ArrayList<MotionRegionInfo>();
    ArrayList<String> clipImageLevels = new ArrayList<String>();

    TextView deviceNameText;
    TextView timeZoneText;
    View deviceNameItem;
    View timeZoneItem;
    SettingItemView detailsItem;
    SettingItemView wifiItem;
    SettingItemView nightVisionItem;
    SettingItemView alertsItem;
    SettingItemView motionAlertItem;
    SettingItemView scheduleItem;
    SettingItemView autoTurnScheduleItem;
    SettingItemView refreshItem;
    SettingItemView optionItem;
    SettingItemView cloudRecordScheduleItem;
    SettingItemView faceItem;
    View clipImagesSettingItem;
    SettingsSwitch cameraSwitchItem;
    SettingsSwitch blockCameraItem;
    SettingsSwitch cloudRecordItem;
    SettingsSwitch shareItem;
    SettingsSwitch serviceSwitch;

    /**
     * The fragment page that receives back-key events first. In this class only openNightVision
     * assigns it.
     */
    BaseSettingFragment currentDialog;
    CameraSettingDetailsFragment detailsDialog;
    BaseSettingFragment sensitivityDialog;
    RefreshDialog refreshDialog;
    CameraOptionDialog optionDialog;
    AlertDialog firmwareDialog;
    AlertDialog planDialog;
    private AlertDialog messageDialog;
    private ProgressDialog progressDialog;

    /** 2: the camera went offline, 3: online, 4: it was deleted and is gone now. */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Going offline or online only needs the row states recomputed.
            if (msg.what == 2 || msg.what == 3) {
                refreshSettingViews();
            } else if (msg.what == 4) {
                onCameraRemoved();
            }
        }
    };

    /**
     * Added in onCreate and removed in onDestroy, so the listener lives exactly as long as the
     * screen.
     */
    private final CameraListener cameraListener = new CameraSettingActivityCameraEventListener(this);
    /**
     * Registered for the UpdateCameraFirmware action in onCreate and unregistered in onDestroy.
     */
    private final CameraSettingActivityFirmwareUpdateReceiver updateReceiver = new CameraSettingActivityFirmwareUpdateReceiver(this);

    /** The camera's answer to a value or switch change sent over the cloud service. */
    final PurchaseCallback apiCallback = new PurchaseCallback() {
        @Override
        public void onResult(String srcId, int type, int code, Object value, int result) {
            // Replies for other cameras are ignored. The id comparison ignores case.
            if (cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                onChangeResult(type, code, value, result);
            }
        }
    };

    /** The camera's answer to a value or switch change sent over the message connection. */
    final XmppCallback xmppCallback = new XmppCallback() {
        @Override
        public void onResponse(String from, XmppMessage request, XmppResult result) {
            // The sender must be this camera. The request's command and sub-command take the
            // places of type and code in onChangeResult.
            if (cameraInfo.getSrcId().equalsIgnoreCase(from)) {
                onChangeResult(request.getCommand(), request.getSubCommand(), result.getValue(), result.getResultCode());
            }
        }
    };

    /** The camera's motion regions (setting 56), read when the settings load. */
    final XmppCallback regionsCallback = new XmppCallback() {
        @Override
        public void onResponse(String from, XmppMessage request, XmppResult result) {
            // A failed read, or a value that is not a JSON array, leaves the earlier regions
            // untouched.
            if (result.getResultCode() == 0 && result.getValue() instanceof JSONArray) {
                // Clearing first makes a second reply replace the regions instead of appending to
                // them.
                motionRegions.clear();
                motionRegions.addAll(MotionRegionInfo.fromJson((JSONArray) result.getValue()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String src = getIntent().getStringExtra("com.privarex.privarex.src");
        cameraInfo = CameraManager.getInstance().getCamera(src);
        // For the HemuPro product, a camera missing from the normal list is looked up among the
        // special cameras.
        if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
            cameraInfo = CameraManager.getInstance().getSpecialCamera(src);
        }
        // Returning here skips all registration, which is why onDestroy checks cameraInfo before
        // unregistering.
        if (cameraInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.camera_setting);
        initViews();
        com.arcsoft.closeli.p2p.CameraManager.addListener(cameraListener);
        IntentFilter filter = new IntentFilter("com.privarex.privarex.UpdateCameraFirmware");
        registerReceiver(updateReceiver, filter);
        // Runs before the profile is known, so an unlocked camera starts with every row selected
        // and explaining itself, the switch included. A locked camera starts with its rows
        // disabled.
        refreshSettingViews();
        // If the screen closes before the wait ends, onDestroy closes this dialog through
        // hideProgress.
        showProgress();
        new CameraSettingActivityLoadProfileTask(this).execute(new Void[0]);
        AppUpdater.checkCameraStatus(cameraInfo.getSrcId(), new CameraSettingActivityCameraCheckListener(this));
        new CameraSettingActivityCheckFaceRecognitionTask(this).execute(new Void[0]);
        // Command 1793 with setting 56 and no value reads the motion regions, and the answer goes
        // to regionsCallback.
        XmppSender.send(cameraInfo.getSrcId(), new XmppRequest(1793, 56, null), regionsCallback);
    }

    @Override
    protected void onDestroy() {
        // Mirrors onCreate's early return: the listener, the receiver and the progress exist only
        // when a camera was found.
        if (cameraInfo != null) {
            com.arcsoft.closeli.p2p.CameraManager.removeListener(cameraListener);
            unregisterReceiver(updateReceiver);
            // Drops pending online, offline and removal messages so that none reaches a destroyed
            // screen.
            handler.removeCallbacksAndMessages(null);
            hideProgress();
        }
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.camera_setting_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without setting a result, so the caller sees RESULT_CANCELED.
                finish();
            }
        });
        deviceNameItem = findViewById(R.id.camera_setting_ll_device_name);
        deviceNameItem.setOnClickListener(new CameraSettingActivityDeviceNameClickListener(this));
        deviceNameText = (TextView) findViewById(R.id.camera_setting_tv_device_name);
        deviceNameText.setText(cameraInfo.getName());
        timeZoneItem = findViewById(R.id.camera_setting_ll_time_zone);
        timeZoneItem.setOnClickListener(new CameraSettingActivityTimeZoneClickListener(this));
        timeZoneText = (TextView) findViewById(R.id.camera_setting_tv_time_zone);

        cameraSwitchItem = (SettingsSwitch) findViewById(R.id.camera_setting_ss_camera_on);
        cameraSwitchItem.setOnCheckedChangeListener(new CameraSettingActivityCameraSwitchCheckedListener(this));
        blockCameraItem = (SettingsSwitch) findViewById(R.id.camera_setting_ss_block_camera);
        blockCameraItem.setOnCheckedChangeListener(new CameraSettingActivityBlockCameraCheckedListener(this));
        detailsItem = (SettingItemView) findViewById(R.id.camera_setting_siv_details);
        detailsItem.setOnClickListener(new CameraSettingActivityDetailsClickListener(this));
        wifiItem = (SettingItemView) findViewById(R.id.camera_setting_siv_wifi);
        wifiItem.setOnClickListener(new CameraSettingActivityChangeWifiClickListener(this));
        nightVisionItem = (SettingItemView) findViewById(R.id.camera_setting_siv_night_vision);
        nightVisionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNightVision();
            }
        });
        alertsItem = (SettingItemView) findViewById(R.id.camera_setting_siv_alerts);
        alertsItem.setOnClickListener(new CameraSettingActivityAlertsClickListener(this));
        faceItem = (SettingItemView) findViewById(R.id.camera_setting_siv_face);
        faceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraSettingActivity.this, FaceRecognizeActivity.class);
                intent.putExtra("com.privarex.privarex.src", cameraInfo.getSrcId());
                startActivity(intent);
            }
        });
        findViewById(R.id.camera_setting_siv_clip_images).setOnClickListener(new CameraSettingActivityClipImagesClickListener(this));
        clipImagesSettingItem = findViewById(R.id.camera_setting_siv_clip_images_setting);
        clipImagesSettingItem.setOnClickListener(new CameraSettingActivityClipImageSettingsClickListener(this));
        motionAlertItem = (SettingItemView) findViewById(R.id.camera_setting_siv_motion);
        motionAlertItem.setOnClickListener(new CameraSettingActivityMotionAlertClickListener(this));
        scheduleItem = (SettingItemView) findViewById(R.id.camera_setting_siv_schedule);
        scheduleItem.setOnClickListener(new CameraSettingActivityScheduleClickListener(this));
        autoTurnScheduleItem = (SettingItemView) findViewById(R.id.camera_setting_siv_auto_turn_schedule);
        autoTurnScheduleItem.setOnClickListener(new CameraSettingActivityAutoTurnScheduleClickListener(this));
        refreshItem = (SettingItemView) findViewById(R.id.camera_setting_siv_refresh);
        refreshItem.setOnClickListener(new CameraSettingActivityRefreshClickListener(this));
        optionItem = (SettingItemView) findViewById(R.id.camera_setting_siv_option);
        optionItem.setOnClickListener(new CameraSettingActivityCameraOptionClickListener(this));
        cloudRecordItem = (SettingsSwitch) findViewById(R.id.camera_setting_ss_cloud_record);
        cloudRecordItem.setOnCheckedChangeListener(new CameraSettingActivityCloudRecordCheckedListener(this));
        cloudRecordScheduleItem = (SettingItemView) findViewById(R.id.camera_setting_siv_cloud_record_schedule);
        shareItem = (SettingsSwitch) findViewById(R.id.camera_setting_ss_share);
        shareItem.setOnCheckedChangeListener(new CameraSettingActivityShareSwitchCheckedListener(this));
        serviceSwitch = (SettingsSwitch) findViewById(R.id.camera_setting_ss_service);
        serviceSwitch.setOnCheckedChangeListener(new CameraSettingActivityServiceSwitchCheckedListener(this));
        findViewById(R.id.camera_setting_siv_plan).setOnClickListener(new CameraSettingActivityServicePlanClickListener(this));
        findViewById(R.id.camera_setting_siv_local_storage).setOnClickListener(new CameraSettingActivityLocalStorageStatusClickListener(this));
        // One listener instance serves both the open-log and the close-log rows.
        View.OnClickListener logListener = new CameraSettingActivityDeviceLogClickListener(this);
        findViewById(R.id.camera_setting_rl_open_log).setOnClickListener(logListener);
        findViewById(R.id.camera_setting_rl_close_log).setOnClickListener(logListener);
        findViewById(R.id.camera_setting_siv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRemoveCamera();
            }
        });
    }

    /** The profile the camera reported; null when it could not be loaded. */
    final void applyProfile(Profile profile) {
        // A null profile keeps the earlier one, so a failed load does not blank the rows.
        if (profile != null) {
            cameraSettings = profile;
            updateSettingsView(profile);
        }
    }

    final void updateSettingsView(Profile profile) {
        // The name comes from cameraInfo, not the profile, so a rename stored by onActivityResult
        // survives a profile reload.
        deviceNameText.setText(cameraInfo.getName());
        timeZoneText.setText(TimeZoneUtils.getDisplayName(this, profile.sTimeZone));
        updateCameraSwitch();
        updateNightVisionViews(profile);
        updateImageRotateViews(profile);
        updateAlertViews();
        // the timed images row reads the profile, so it shows once the profile is known
        clipImagesSettingItem.setVisibility(View.VISIBLE);
        // Runs last so the row states reflect the newly stored cameraSettings.
        refreshSettingViews();
    }

    private void updateCameraSwitch() {
        // Status 1 means on, and any other value shows the switch as off.
        boolean on = cameraInfo.getStatus() == 1;
        cameraSwitchItem.setCheckedState(on, false);
        cameraSwitchItem.setTitleText(getString(on ? R.string.setting_camera_on : R.string.setting_camera_off));
    }

    final void updateNightVisionViews(Profile profile) {
        int[] names = {R.string.setting_night_vision_off, R.string.setting_night_vision_on, R.string.setting_night_vision_auto};
        int mode = profile.iNightVision;
        // Mode 0 is off, 1 on and 2 auto. An out-of-range mode, such as -1 or 3, shows an empty
        // subtitle instead of throwing.
        nightVisionItem.setSubtitleText(mode >= 0 && mode < names.length ? getString(names[mode]) : "");
    }

    final void updateImageRotateViews(Profile profile) {
        // For example, 180 shows as 180°.
        optionItem.setSubtitleText(profile.iCameraImageRotate + "\u00b0");
    }

    final void updateAlertViews() {
        // Before the profile loads, the subtitle keeps whatever it showed. After loading it reads
        // on when motion or sound detection is on, and face detection is not counted.
        if (cameraSettings != null) {
            alertsItem.setSubtitleText(getString(cameraSettings.bMotionDetection || cameraSettings.bSoundDetection
                    ? R.string.setting_alerts_on : R.string.setting_alerts_off));
        }
    }

    /**
     * Rows change only while the camera is online and on (or in local mode) and its profile is
     * known. The switch itself stays usable while the camera is online.
     */
    final void refreshSettingViews() {
        // Local mode counts as online, so a camera reached locally is treated as connected for
        // every row.
        boolean online = com.arcsoft.closeli.p2p.CameraManager.isOnline(cameraInfo.getSrcId()) || cameraInfo.isLocalMode();
        // For example, an online camera with a loaded profile and status 0 gives false here, so
        // every row except the switch is selected and only explains itself when tapped.
        boolean enabled = online && cameraSettings != null && cameraInfo.getStatus() == 1;
        View[] rows = {deviceNameItem, timeZoneItem, detailsItem, wifiItem, nightVisionItem, alertsItem, motionAlertItem,
                scheduleItem, autoTurnScheduleItem, refreshItem, optionItem, cloudRecordItem, blockCameraItem};
        for (View row : rows) {
            setItemEnabled(row, enabled);
        }
        // The switch ignores the status so that a camera that is off can be turned back on.
        setItemEnabled(cameraSwitchItem, online && cameraSettings != null);
        // The share and service switches depend only on ownership and skip setItemEnabled, so
        // connectivity and the profile do not affect them.
        boolean owned = !isLocked();
        shareItem.setEnabled(owned);
        serviceSwitch.setEnabled(owned);
    }

    private boolean isLocked() {
        return cameraInfo.isShared() || cameraInfo.isPublic() || cameraInfo.isTrial() || cameraInfo.isExpired();
    }

    /** A row that cannot change now stays clickable but selected, and explains why when tapped. */
    private void setItemEnabled(View view, boolean enabled) {
        // A locked camera's rows are disabled outright and never selected.
        if (isLocked()) {
            view.setEnabled(false);
            view.setSelected(false);
        } else {
            view.setEnabled(true);
            // Selected marks a row as unavailable. Click handlers such as openNightVision check
            // isSelected and show the hint instead of acting.
            view.setSelected(!enabled);
        }
    }

    /** The answer to a change: 1815 switches the camera, 1793 sets a value (64: cloud recording). */
    final void onChangeResult(int type, int code, Object value, int result) {
        // Every reply ends the wait, whether it succeeded or failed.
        hideProgress();
        if (result != 0) {
            showMessage(R.string.setting_failed);
            if (type == SWITCH_CAMERA) {
                // Redraws the switch from the stored status, which is still the old value, undoing
                // any change shown on it.
                updateCameraSwitch();
            } else if (code == 64) {
                // Cloud recording keeps no stored state to redraw from, so its switch is toggled
                // back; a failed enable that shows checked returns to unchecked.
                cloudRecordItem.setCheckedState(!cloudRecordItem.isChecked(), false);
            }
            return;
        }
        // Only the on/off reply changes local state here. Other successful replies just clear the
        // progress.
        if (type == SWITCH_CAMERA) {
            // The value arrives as an Object and is parsed from its text. A null or non-numeric
            // value throws NumberFormatException, because String.valueOf turns null into "null".
            int status = Integer.parseInt(String.valueOf(value));
            // The status lives in both cameraInfo and the profile, so both are updated to keep
            // them in step.
            cameraInfo.setStatus(status);
            if (cameraSettings != null) {
                cameraSettings.iStatus = status;
            }
            updateCameraSwitch();
            refreshSettingViews();
        }
    }

    final void openNightVision() {
        // For an unlocked camera, a null profile leaves this row selected, so past this check
        // cameraSettings is loaded.
        if (nightVisionItem.isSelected()) {
            showItemDisabledHint();
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("com.privarex.privarex.src", cameraInfo.getSrcId());
        arguments.putInt("com.privarex.privarex.NightVisionStatus", cameraSettings.iNightVision);
        arguments.putInt("com.privarex.privarex.SensitivityLevel", cameraSettings.iNightVisionSensitivity_Level);
        arguments.putInt("com.privarex.privarex.NightVisionSensitivityOpen", cameraSettings.iNightVisionSensitivity_Open);
        arguments.putInt("com.privarex.privarex.NightVisionSensitivityClose", cameraSettings.iNightVisionSensitivity_Close);
        // This activity serves both as the page's fragment host and as the source of its
        // callback's context.
        NightVisionSensitivityFragment fragment = new NightVisionSensitivityFragment(new CameraSettingActivityNightVisionResultCallback(this), this);
        fragment.setArguments(arguments);
        fragment.showDialog();
        // Stored so that onKeyDown can pass the back key to this page.
        currentDialog = fragment;
    }

    /** Face recognition is on for this camera: its row opens the face page. */
    final void showFaceSettings() {
        faceItem.setVisibility(View.VISIBLE);
    }

    /** The camera's service plan page. */
    final void openServicePlan() {
        Intent intent = new Intent(this, PrivarexServiceActivity.class);
        intent.putExtra("com.privarex.privarex.src", cameraInfo.getSrcId());
        intent.putExtra("com.privarex.privarex.did", cameraInfo.getDeviceId());
        // Request code 0 is the only code that onActivityResult accepts.
        startActivityForResult(intent, 0);
    }

    final void sendDeviceCommand(int command, int code, int value) {
        // The reply comes to xmppCallback, which ends the progress through onChangeResult.
        showProgress();
        XmppSender.send(cameraInfo.getSrcId(), new XmppRequest(command, code, Integer.valueOf(value)), xmppCallback);
    }

    private void confirmRemoveCamera() {
        messageDialog = DialogBuilder.newBuilder(this).setTitle(R.string.heads_up).setMessage(R.string.setting_remove_camera_confirm)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress stays up while the removal task runs.
                        showProgress();
                        new CameraSettingActivityRemoveCameraTask(CameraSettingActivity.this, false).execute(new Void[0]);
                    }
                }).setNegativeButton(R.string.btn_cancel, null).create();
        messageDialog.show();
    }

    /** The camera left the account: the list drops it and this screen closes. */
    final void onCameraRemoved() {
        // Lets other screens that listen for CameraRemoved drop this camera by its source id.
        Intent intent = new Intent("com.privarex.privarex.CameraRemoved");
        intent.putExtra("com.privarex.privarex.src", cameraInfo.getSrcId());
        sendBroadcast(intent);
        // The same intent serves as the result, so the caller also receives the source id.
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Leaves the settings; success tells the caller that something changed. */
    final void closeSetting(boolean success) {
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /** The firmware check came back: an update is offered once. */
    final void refreshCameraInfo() {
        // A non-null firmwareDialog means the offer was already made, so later checks do not show
        // it again. Only the camera's owner sees the offer.
        if (firmwareDialog == null && cameraInfo.hasFirmwareUpdate() && cameraInfo.isOwner()) {
            firmwareDialog = DialogBuilder.newBuilder(this).setTitle(R.string.update_camera)
                    .setMessage(getString(R.string.update_camera_match, ScreenUtils.getAppName(this)))
                    .setPositiveButton(R.string.update, new CameraSettingActivityFirmwareUpdateClickListener(this))
                    .setNegativeButton(R.string.btn_cancel, null).create();
            firmwareDialog.show();
        }
    }

    final void showItemDisabledHint() {
        // Dismissing the earlier dialog keeps a single message on screen, whether that dialog was
        // a hint or the removal confirmation.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        messageDialog = DialogBuilder.newBuilder(this).setTitle(R.string.hmm).setMessage(R.string.setting_operation_failed)
                .setPositiveButton(R.string.setting_face_got_it, null).create();
        messageDialog.show();
    }

    final void showReadOnlyTip() {
        showMessage(R.string.setting_read_only);
    }

    final void showChangeWifiUnsupported() {
        showMessage(R.string.setting_change_wifi_unsupported);
    }

    final void showLoadFailed() {
        showMessage(R.string.setting_loading_profile_failed);
    }

    final void showMessage(int resId) {
        ScreenUtils.showToast(this, resId);
    }

    final void showProgress() {
        // Hiding first keeps a single progress dialog. Otherwise the old one would lose its
        // reference and stay open.
        hideProgress();
        // Indeterminate and not cancelable, so the user waits until hideProgress runs.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, false);
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK and data is used. The intent's action names the page
        // that answered, compared ignoring case.
        if (requestCode != 0 || resultCode != RESULT_OK || data == null) {
            return;
        }
        String action = data.getAction();
        if ("com.privarex.privarex.ResultActionDeviceName".equalsIgnoreCase(action)) {
            String name = data.getStringExtra("com.privarex.privarex.devicename");
            // An empty name is ignored, so the row keeps the old one.
            if (!TextUtils.isEmpty(name)) {
                cameraInfo.setName(name);
                deviceNameText.setText(name);
            }
        } else if ("com.privarex.privarex.ResultActionTimezone".equalsIgnoreCase(action)) {
            String zone = data.getStringExtra("com.privarex.privarex.timezone");
            // Without a loaded profile there is nowhere to store the zone, so the result is
            // dropped.
            if (!TextUtils.isEmpty(zone) && cameraSettings != null) {
                cameraSettings.sTimeZone = zone;
                timeZoneText.setText(TimeZoneUtils.getDisplayName(this, zone));
            }
        } else if ("com.privarex.privarex.ResultActionAlerts".equalsIgnoreCase(action) && cameraSettings != null) {
            // Missing extras default to off or 0, so a result that lacks a key switches that alert
            // off.
            cameraSettings.bMotionDetection = data.getBooleanExtra("com.privarex.privarex.AlertsMotionStatus", false);
            cameraSettings.bSoundDetection = data.getBooleanExtra("com.privarex.privarex.AlertsSoundStatus", false);
            cameraSettings.bFaceDetection = data.getBooleanExtra("com.privarex.privarex.AlertsFaceStatus", false);
            cameraSettings.bPhoneNotification = data.getBooleanExtra("com.privarex.privarex.AlertsPhoneNotification", false);
            cameraSettings.iNotificationInterval = data.getIntExtra("com.privarex.privarex.NotificationInterval", 0);
            cameraInfo.setEmailAlertOn(data.getBooleanExtra("com.privarex.privarex.AlertsEmailStatus", false));
            // The alerts page also returns the schedule of times without alerts.
            applySchedules(data, cameraSettings.cScheduleNotSendAlerts);
            updateAlertViews();
        } else if ("com.privarex.privarex.ResultActionCameraOnSchedule".equalsIgnoreCase(action) && cameraSettings != null) {
            applySchedules(data, cameraSettings.cScheduleTurnOff);
        }
    }

    /** The result's schedule list, if it has one, replaces the schedule's values. */
    private static void applySchedules(Intent data, Profile.Schedule schedule) {
        ArrayList<ScheduleInfo> schedules = data.getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");
        // A result without the list keeps the old schedule. An empty list replaces it with zero
        // entries.
        if (schedules != null) {
            ValueInfo[] values = new ValueInfo[schedules.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = schedules.get(i).toValueInfo();
            }
            schedule.valueList = values;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The open page gets the key first. A dismissed page is skipped, so the key falls through
        // to the activity.
        if (currentDialog != null && !currentDialog.isClosed() && currentDialog.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
