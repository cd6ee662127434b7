/*
 * Shows and edits a camera's motion, sound, face and email alert settings, then returns the
 * confirmed states to the screen that opened it. onCreate reads the camera and the starting states
 * from intent extras. initViews then wires four switches. Each switch change goes through
 * saveSetting, or setEmailAlert for email, and the switch is set back quietly if the camera
 * reports failure. The boolean fields change only after a confirmed success, while the switches
 * show what the user picked, and buildResult packs the fields, lists and sound info when the
 * screen closes. Connection and service-level events re-run updateEnabledState, which locks or
 * unlocks the controls.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.connection.ConnectionManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.upns.UpnsCallback;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.privarex.privarex.R;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;

public class CameraSettingAlertsActivity extends BaseActivity {
    CameraInfo camera;
    /**
     * Each alert state is held twice: the SettingsSwitch shows the user's choice, and this boolean
     * holds the last value the camera accepted. The two can differ while a save is pending.
     */
    boolean motionEnabled;
    boolean soundEnabled;
    boolean emailEnabled;
    boolean faceEnabled;
    /**
     * Camera sound-capture state. It is replaced whole when the sound screen returns, and the
     * sound switch can end up checked only while its isEnabled() is true.
     */
    CameraSettingSoundActivity.CameraSoundInfo soundInfo;
    /**
     * Weekly alerts-off schedule. It is passed to the schedule screen, replaced by that screen's
     * result, and its first non-null entry drives the summary text.
     */
    ArrayList<ScheduleInfo> scheduleList;
    /**
     * Handed to the sound screen and refreshed from its result. Otherwise this screen only passes
     * it through to buildResult.
     */
    ArrayList<ScheduleInfo> muteScheduleList;
    private boolean supportMotionDetection;
    private boolean supportSoundDetection;
    private boolean supportFaceDetection;
    /**
     * Decides, together with two AppConfig flags, whether the motion-region row is shown.
     */
    boolean supportMotionRegions;
    ArrayList<MotionRegionInfo> motionRegions;
    SettingsSwitch motionSwitch;
    SettingsSwitch soundSwitch;
    SettingsSwitch faceSwitch;
    SettingsSwitch emailSwitch;
    View alertsOffAtView;
    private TextView scheduleText;
    View motionRegionBlock;
    boolean settingsChanged = false;
    private DateFormat timeFormat;
    /**
     * Only one dialog is tracked. Each show method dismisses the previous dialog first, and the
     * button handlers clear this field.
     */
    AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to sensor landscape and phones to portrait, as decided by
        // ScreenUtils.isPhone.
        if (!ScreenUtils.isPhone(CameraSettingAlertsActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.camera_setting_alerts);

        // Registered here and removed in onDestroy, so connection callbacks reach this screen for
        // its whole lifetime.
        ConnectionManager.addListener(cameraListener);

        // Every later step uses camera without a null check, so the src extra must name a known
        // camera. Only HemuPro falls back to getSpecialCamera.
        camera = com.arcsoft.closeli.camera.CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
        if (camera == null && AppConfig.productType == ProductType.HemuPro) {
            camera = com.arcsoft.closeli.camera.CameraManager.getInstance().getSpecialCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
        }

        // Missing extras default to false, so a caller that passes nothing starts with every alert
        // off and every capability unsupported.
        motionEnabled = getIntent().getBooleanExtra("com.privarex.privarex.AlertsMotionStatus", false);
        soundEnabled = getIntent().getBooleanExtra("com.privarex.privarex.AlertsSoundStatus", false);
        emailEnabled = getIntent().getBooleanExtra("com.privarex.privarex.AlertsEmailStatus", false);
        faceEnabled = getIntent().getBooleanExtra("com.privarex.privarex.AlertsFaceStatus", false);
        // These lists stay null when their extras are absent. updateScheduleText treats null as no
        // schedule.
        scheduleList = getIntent().getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");
        motionRegions = getIntent().getParcelableArrayListExtra("com.privarex.privarex.MotionRegionList");
        muteScheduleList = getIntent().getParcelableArrayListExtra("com.privarex.privarex.muteScheduleList");
        timeFormat = ScreenUtils.getTimeFormat(this);
        supportFaceDetection = getIntent().getBooleanExtra("com.privarex.privarex.SupportFacedetection", false);
        // Needs both the product type check and the caller's flag; for any other product type,
        // motion regions are never offered.
        supportMotionRegions = AppConfig.productType == ProductType.Kenxen && getIntent().getBooleanExtra("com.privarex.privarex.SupportMotionRegions", false);
        supportMotionDetection = getIntent().getBooleanExtra("com.privarex.privarex.SupportMotionDetection", false);
        supportSoundDetection = getIntent().getBooleanExtra("com.privarex.privarex.SupportSoundDetection", false);

        // Must be read before initViews, because the sound switch's initial state calls
        // soundInfo.isEnabled() when sound detection is supported.
        soundInfo = getIntent().getParcelableExtra("com.privarex.privarex.CameraSoundInfo");

        initViews();
    }

    private void initViews() {
        // Tapping the title acts like back: the result is built from the confirmed fields before
        // the screen finishes.
        findViewById(R.id.alerts_tv_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buildResult();
                finish();
            }
        });

        motionSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_motion_switcher);
        motionSwitch.setChecked(motionEnabled);
        motionSwitch.setOnCheckedChangeListener(checkedListener);

        soundSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_sound_switcher);
        // The sound switch is wired only when the app, the camera and the caller all support sound
        // detection. Otherwise it is hidden and its listener never fires.
        if (AppConfig.soundAlertSupported && camera.isSoundDetectionSupported() && supportSoundDetection) {
            // Both must hold. For example, an incoming alert flag of true with soundInfo disabled
            // shows the switch unchecked.
            soundSwitch.setChecked(soundEnabled && soundInfo.isEnabled());
            soundSwitch.setOnCheckedChangeListener(checkedListener);
        } else {
            soundSwitch.setVisibility(View.GONE);
        }

        faceSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_face_switcher);
        // A locked face feature always shows unchecked, whatever the incoming flag says.
        faceSwitch.setChecked(faceEnabled && !camera.isFaceDetectionLocked());
        faceSwitch.setOnCheckedChangeListener(checkedListener);

        emailSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_email_switcher);
        emailSwitch.setChecked(emailEnabled);
        emailSwitch.setOnCheckedChangeListener(checkedListener);

        // Starts an asynchronous email-status query once the email switch exists. The answer
        // overwrites the switch later without firing the listener.
        loadAlertStatus();

        // Uses the same three conditions as the sound switch above, so the row and the switch are
        // hidden together.
        if (!AppConfig.soundAlertSupported || !camera.isSoundDetectionSupported() || !supportSoundDetection) {
            findViewById(R.id.alerts_ll_sound_detection).setVisibility(View.GONE);
        }
        if (!AppConfig.faceAlertSupported || !supportFaceDetection) {
            findViewById(R.id.alerts_ll_face_detection).setVisibility(View.GONE);
        }

        motionRegionBlock = findViewById(R.id.alerts_ll_motion_region_block);
        // Selected means setViewEnabled locked this view but left it clickable. A tap then
        // explains the lock instead of opening the region editor.
        motionRegionBlock.setOnClickListener(new View.OnClickListener() {//指定区域
            @Override
            public void onClick(View v) {
                if (motionRegionBlock.isSelected()) {
                    showOperationFailedDialog();
                } else {
                    Intent intent = new Intent(CameraSettingAlertsActivity.this, MotionRegionActivity.class);
                    intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
                    intent.putExtra("com.privarex.privarex.MotionRegionList", motionRegions);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // Initial visibility uses the incoming motion flag. The motion listener and failed saves
        // recompute it later.
        if (motionEnabled && AppConfig.motionRegionSupported && supportMotionRegions) {
            motionRegionBlock.setVisibility(View.VISIBLE);
        } else {
            motionRegionBlock.setVisibility(View.GONE);
        }

        scheduleText = (TextView) findViewById(R.id.alerts_tv_off_at);
        alertsOffAtView = findViewById(R.id.alerts_ll_alerts_off_at);
        alertsOffAtView.setOnClickListener(new View.OnClickListener() {//每星期重复

            @Override
            public void onClick(View v) {
                if (alertsOffAtView.isSelected()) {
                    showOperationFailedDialog();
                } else {
                    Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingScheduleActivity.class);
                    intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
                    // Tells the schedule screen it is editing the alerts schedule. Its result
                    // comes back with the ResultActionAlertsSchedule action.
                    intent.putExtra("com.privarex.privarex.ScheduleType", "com.privarex.privarex.ScheduleAlerts");
                    intent.putExtra("com.privarex.privarex.ScheduleList", scheduleList);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // A provisional value: the row starts enabled only when the motion or sound switch is on
        // and the camera is connected. updateEnabledState at the end of initViews recomputes it,
        // also counting the face switch and the service state.
        alertsOffAtView.setEnabled((motionSwitch.isChecked() || soundSwitch.isChecked()) && ConnectionManager.isConnected(camera.getSrcId()));

        findViewById(R.id.alerts_ll_email).setOnClickListener(new View.OnClickListener() {//Email

            @Override
            public void onClick(View v) {
                if (findViewById(R.id.alerts_ll_email).isSelected()) {
                    showOperationFailedDialog();
                } else {
                    // Opened without a result, so changes made on the email screen are not
                    // reported back to this screen.
                    Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingAlertsEmailActivity.class);
                    intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
                    intent.putExtra("com.privarex.privarex.did", camera.getDeviceId());
                    startActivity(intent);
                }
            }
        });
        // Some product types drop the schedule row and/or the email row entirely, whatever the
        // camera supports.
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            findViewById(R.id.alerts_ll_alerts_off_at).setVisibility(View.GONE);
            findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
        } else if (AppConfig.productType == ProductType.ChinaMobile) {
            findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
        }

        if (AppConfig.productType == ProductType.HemuPro) {
            findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
        }

        // Applies connection and service gating last, after every view it touches has been looked
        // up.
        updateEnabledState(ConnectionManager.isConnected(camera.getSrcId()));
    }

    @Override
    public void onResume() {
        // The time format is rebuilt on every resume and set to the camera's time zone before the
        // schedule summary is refreshed.
        timeFormat = ScreenUtils.getTimeFormat(this);
        timeFormat.setTimeZone(camera.getTimeZone(getApplicationContext()));
        updateScheduleText(scheduleList);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with addListener in onCreate, so a destroyed activity is no longer called back.
        ConnectionManager.removeListener(cameraListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every child screen is started with request code 0, so the returned action string
        // identifies the result, not the code. A cancelled child changes nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                String action = data.getAction();
                if ("com.privarex.privarex.ResultActionAlertsSchedule".equalsIgnoreCase(action)) {//每星期重复
                    scheduleList = data.getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");
                    updateScheduleText(scheduleList);
                }
                if ("com.privarex.privarex.ResultActionMotionRegion".equalsIgnoreCase(action)) {//指定区域
                    motionRegions = data.getParcelableArrayListExtra("com.privarex.privarex.MotionRegionList");
                }
                if ("com.privarex.privarex.ResultActionCameraSound".equalsIgnoreCase(action)) {//拾音器
                    soundInfo = data.getParcelableExtra("com.privarex.privarex.CameraSoundInfo");
                    // With camera sound capture on, the switch is shown checked. If the sound
                    // alert was not yet confirmed on, code 28 is also saved as true so the alert
                    // follows the capture setting.
                    if (soundInfo.isEnabled()) {
                        if (soundEnabled) {
                            soundSwitch.setCheckedState(true, false);
                        } else {
                            soundSwitch.setCheckedState(true, false);
                            saveSetting(28, Boolean.valueOf(true));
                        }
                    } else {
                        // Capture is off in this branch, so the expression is always false and the
                        // switch ends up unchecked.
                        soundSwitch.setCheckedState(soundInfo.isEnabled() && soundEnabled, false);
                    }
                    // The mute schedule comes back under the same ScheduleList key as the alerts
                    // schedule. It is read only in this branch and stored separately.
                    muteScheduleList = data.getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");
                }
            }
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up so the result is set before finish. Other keys keep the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            buildResult();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Packs the last confirmed states, not the switch positions, plus the current lists and sound
     * info. It uses the same keys onCreate reads, so the caller can feed them straight back in
     * next time.
     */
    final void buildResult() {
        Intent resultData = new Intent();
        resultData.setAction("com.privarex.privarex.ResultActionAlerts");
        resultData.putExtra("com.privarex.privarex.AlertsMotionStatus", motionEnabled);
        resultData.putExtra("com.privarex.privarex.AlertsSoundStatus", soundEnabled);
        resultData.putExtra("com.privarex.privarex.AlertsFaceStatus", faceEnabled);
        resultData.putExtra("com.privarex.privarex.AlertsEmailStatus", emailEnabled);
        resultData.putExtra("com.privarex.privarex.ScheduleList", scheduleList);
        resultData.putExtra("com.privarex.privarex.MotionRegionList", motionRegions);
        resultData.putExtra("com.privarex.privarex.muteScheduleList", muteScheduleList);
        resultData.putExtra("com.privarex.privarex.CameraSoundInfo", soundInfo);
        setResult(RESULT_OK, resultData);
    }

    // Setting codes: 2 = motion alert, 28 = sound alert, 66 = face detection alert
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.alerts_ss_motion_switcher) {
                // A selected switch is locked, yet it has already flipped. The flip is undone
                // quietly after 50 ms through the handler, so the undo runs after this callback
                // returns, and the lock dialog is shown. Nothing is sent.
                if (motionSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSwitchChecked(motionSwitch, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                    // This return is needed because the motion save below is not inside an else.
                    return;
                }
                // Turning motion on always enables the schedule row. The region row appears only
                // when motion alert settings, region support and this camera's flag all allow it.
                if (isChecked) {
                    alertsOffAtView.setEnabled(true);
                    if (AppConfig.motionAlertSettingsSupported) {
                        motionRegionBlock.setVisibility(!AppConfig.motionRegionSupported || !supportMotionRegions ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // Turning motion off keeps the schedule row usable while the sound or face
                    // switch is still on.
                    alertsOffAtView.setEnabled(soundSwitch.isChecked() || faceSwitch.isChecked() ? true : false);
                    motionRegionBlock.setVisibility(View.GONE);
                }
                // The switch already shows the new state. saveSetting either confirms it into
                // motionEnabled or rolls the switch back.
                saveSetting(2, isChecked);
            } else if (id == R.id.alerts_ss_sound_switcher) {
                if (soundSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSwitchChecked(soundSwitch, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else {
                    if (isChecked) {
                        // A sound alert needs camera sound capture. If capture is off, no save is
                        // sent yet; the dialog offers the sound screen, whose result may save code
                        // 28 later.
                        if (!soundInfo.isEnabled()) {
                            showSoundDialog();
                        } else {
                            alertsOffAtView.setEnabled(true);
                            saveSetting(28, isChecked);
                        }
                    } else {
                        alertsOffAtView.setEnabled((motionSwitch.isChecked() || faceSwitch.isChecked() ? true : false));
                        saveSetting(28, isChecked);
                    }
                }
            } else if (id == R.id.alerts_ss_face_switcher) {
                if (faceSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSwitchChecked(faceSwitch, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else {
                    if (isChecked) {
                        // A locked face feature sends nothing. The upgrade dialog unchecks the
                        // switch on either button.
                        if (camera.isFaceDetectionLocked()) {
                            showUpgradeDialog();
                            return;
                        }
                        alertsOffAtView.setEnabled(true);
                    } else {
                        alertsOffAtView.setEnabled((motionSwitch.isChecked() || soundSwitch.isChecked() ? true : false));
                    }
                    saveSetting(66, isChecked);
                }
            } else if (id == R.id.alerts_ss_email_switcher) {
                if (emailSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSwitchChecked(emailSwitch, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else {
                    // Email uses a separate service call instead of saveSetting, and has its own
                    // rollback.
                    setEmailAlert(isChecked);
                }
            }
        }

    };

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity alive. A
     * message that arrives after the activity is collected is dropped.
     */
    static class AlertsHandler extends Handler {

        WeakReference<CameraSettingAlertsActivity> mActivity;

        AlertsHandler(CameraSettingAlertsActivity activity) {
            this.mActivity = new WeakReference<CameraSettingAlertsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraSettingAlertsActivity activity = mActivity.get();
            if (activity != null) {
                // Message 1 is sent on every online or offline event. It re-reads the connection
                // state rather than relying on which camera the event was about.
                if (msg.what == 1) {
                    activity.updateEnabledState(ConnectionManager.isConnected(activity.camera.getSrcId()));
                }
            }
        }
    }

    ;
    Handler handler = new AlertsHandler(this);

    /**
     * With needMsg false, the listener is detached around setChecked. A programmatic change, such
     * as a rollback or a server value, then does not trigger another save. Every call here passes
     * false. A null switch is ignored.
     */
    final void setSwitchChecked(SettingsSwitch switcher, boolean isChecked, boolean needMsg) {
        if (switcher == null) {
            return;
        }
        if (needMsg) {
            switcher.setChecked(isChecked);
        } else {
            switcher.setOnCheckedChangeListener(null);
            switcher.setChecked(isChecked);
            switcher.setOnCheckedChangeListener(checkedListener);
        }
    }

    /**
     * Shows the summary of the first non-null entry, adding the count of the others when there are
     * more. Example: in a 3-entry list whose first entry is non-null, that summary is shown with
     * 2. The count is the full list size, nulls included. A null, empty or all-null list shows the
     * no-repeat text.
     */
    private void updateScheduleText(ArrayList<ScheduleInfo> scheduleList) {
        boolean updated = false;
        if (scheduleList != null) {
            for (ScheduleInfo info : scheduleList) {
                if (info != null) {
                    updated = true;
                    int count = scheduleList.size();
                    if (count > 1) {
                        scheduleText.setText(String.format(getString(R.string.setting_schedule_epitomize2), info.getSummary(false), count - 1));
                    } else {
                        scheduleText.setText(info.getSummary(false));
                    }
                    break;
                }
            }
        }

        if (!updated) {
            scheduleText.setText(getString(R.string.setting_schedule_repeat_none));
        }
    }

    private void loadAlertStatus() {
        // Only a zero error code with a Boolean result changes anything. On failure the email
        // switch keeps the value from the intent.
        UpnsManager.queryAlertStatus(camera.getSrcId(), new UpnsCallback() {
            @Override
            public void onResult(int errCode, Object result) {
                if (errCode == 0 && result instanceof Boolean) {
                    emailEnabled = (Boolean) result;
                    setSwitchChecked(emailSwitch, emailEnabled, false);
                }
            }
        });
    }

    /**
     * The switch has already moved to enabled when this runs. On error, the field and switch are
     * set to the opposite value and a toast is shown; on success, both take the new value.
     */
    private void setEmailAlert(final boolean enabled) {
        showProgress();
        settingsChanged = true;
        UpnsManager.setEmailAlert(camera.getSrcId(), enabled, new UpnsCallback() {
            @Override
            public void onResult(int errCode, Object result) {
                dismissProgress();
                if (errCode != 0) {
                    emailEnabled = !enabled;
                    setSwitchChecked(emailSwitch, emailEnabled, false);
                    ScreenUtils.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
                } else {
                    emailEnabled = enabled;
                    setSwitchChecked(emailSwitch, emailEnabled, false);
                }
                settingsChanged = true;
            }

        });
    }

    private CameraListener cameraListener = new CameraListener() {

        @Override
        public void onCameraOffline(String cameraUid) {
            // The camera id is not checked, so any camera going offline or online makes this
            // screen re-evaluate its controls.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onCameraOnline(String cameraUid) {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onCameraEvent(String cameraUid, int what, Object data) {
        }

        @Override
        public void onCameraEvent(CameraEventType event, Object data) {
            if (event == CameraEventType.CameraMessage) {//有新消息
                if (data instanceof XmppMessage) {
                    XmppMessage message = (XmppMessage) data;
                    // Only command 1816 about this camera is acted on. Its value is parsed as an
                    // integer service level; -1 is ignored, and any other value updates the camera
                    // and re-gates the controls. A value whose string form is not an integer makes
                    // parseInt throw.
                    if (message.getCommand() == 1816) {
                        XmppRequest request = (XmppRequest) data;
                        if (camera.getSrcId().equalsIgnoreCase(request.getCameraId())) {
                            int service = Integer.parseInt(String.valueOf(request.getValue()));
                            if (service != -1) {
                                camera.setServiceLevel(service);
                                updateEnabledState(ConnectionManager.isConnected(camera.getSrcId()));
                            }
                        }
                    }
                }
            }
        }


    };

    private void showProgress() {
        // The dialog is not cancelable, so it stays up until a matching response calls
        // dismissProgress. A response for another camera or setting leaves it showing.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
        progressDialog.setCancelable(false);
        Drawable drawable = getResources().getDrawable(R.drawable.loading_anim_large);
        progressDialog.setIndeterminateDrawable(drawable);
    }

    /**
     * Clears the field after dismissing, so a second call does nothing. Exceptions from dismiss
     * are printed rather than thrown.
     */
    final void dismissProgress() {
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
     * Sends one setting to the camera, through the purchase API or a direct XMPP request as
     * AppConfig.usePurchaseApi chooses. The value must be a Boolean, because both callbacks cast
     * it. On success the matching confirmed field is updated; on failure a toast is shown and the
     * switch is set back quietly to the opposite of value.
     */
    private void saveSetting(final int code, final Object value) {//保存设置
        showProgress();
        if (AppConfig.usePurchaseApi) {
            PurchaseApi.setCameraSetting(camera.getSrcId(), code, value, new PurchaseCallback() {
                @Override
                public void onResult(String from, int format, int transId, Object data, int code2) {
                    // A response is used only if it matches the camera id, the 0x701 format and a
                    // transaction id equal to the setting code. Saves of different settings are
                    // told apart this way, and non-matching responses are ignored.
                    if (camera.getSrcId().equalsIgnoreCase(from)) {
                        if (format == 0x701) {
                            if (transId == code) {
                                dismissProgress();
                                if (code2 == 0) {
                                    if (code == 2) {
                                        motionEnabled = (Boolean) value;
                                    } else if (code == 28) {
                                        soundEnabled = (Boolean) value;
                                    } else if (code == 66) {
                                        faceEnabled = (Boolean) value;
                                    }
                                } else {
                                    ScreenUtils.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
                                    // After a failed save, the schedule row and region row are
                                    // recomputed from all three switches, as the listener did when
                                    // the switch was first toggled.
                                    if (code == 2) {
                                        setSwitchChecked(motionSwitch, !(Boolean) value, false);
                                        alertsOffAtView.setEnabled(motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked() ? true : false);
                                        if (motionSwitch.isChecked() && AppConfig.motionAlertSettingsSupported) {
                                            motionRegionBlock.setVisibility(!AppConfig.motionRegionSupported || !supportMotionRegions ? View.GONE : View.VISIBLE);
                                        } else {
                                            motionRegionBlock.setVisibility(View.GONE);
                                        }
                                    } else if (code == 28) {
                                        setSwitchChecked(soundSwitch, !(Boolean) value, false);
                                        alertsOffAtView.setEnabled(motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked() ? true : false);
                                    } else if (code == 66) {
                                        alertsOffAtView.setEnabled(motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked());
                                        setSwitchChecked(faceSwitch, !((Boolean) value).booleanValue(), false);
                                    }
                                }
                            }
                        }
                    }
                }

            });
        } else {
            // Uses the same 0x701 command with the setting code as sub-command, and the reply is
            // matched on both in the same way.
            XmppRequest request = new XmppRequest(0x701, code, value);
            XmppSender.send(camera.getSrcId(), request, new XmppCallback() {
                @Override
                public void onResponse(String from, XmppMessage requestMsg, XmppResult result) {
                    if (camera.getSrcId().equalsIgnoreCase(from) && result.getCommand() == 0x701 && result.getSubCommand() == code) {
                        dismissProgress();
                        if (result.getResultCode() == 0) {
                            if (code == 2) {
                                motionEnabled = (Boolean) value;
                            } else if (code == 28) {
                                soundEnabled = (Boolean) value;
                            } else if (code == 66) {
                                faceEnabled = (Boolean) value;
                            }
                        } else {
                            ScreenUtils.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
                            if (code == 2) {
                                setSwitchChecked(motionSwitch, !(Boolean) value, false);
                                alertsOffAtView.setEnabled(motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked() ? true : false);
                                if (motionSwitch.isChecked() && AppConfig.motionAlertSettingsSupported) {
                                    motionRegionBlock.setVisibility(!AppConfig.motionRegionSupported || !supportMotionRegions ? View.GONE : View.VISIBLE);
                                } else {
                                    motionRegionBlock.setVisibility(View.GONE);
                                }
                            } else if (code == 28) {
                                setSwitchChecked(soundSwitch, !(Boolean) value, false);
                                alertsOffAtView.setEnabled(motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked() ? true : false);
                            } else if (code == 66) {
                                alertsOffAtView.setEnabled(motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked());
                                setSwitchChecked(faceSwitch, !((Boolean) value).booleanValue(), false);
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * The parameter carries the camera's connection state. Controls unlock when the camera is
     * connected and has an active service, or during a free trial whatever the connection.
     * Example: connected, no active service and no trial gives false, so the switches and rows are
     * locked. The schedule row also needs one of the three switches on.
     */
    final void updateEnabledState(boolean purchased) {
        boolean usePurchase = camera.hasActiveService();
        boolean freeTrial = camera.isInFreeTrial();
        boolean enabled = (purchased && usePurchase) || freeTrial;
        setViewEnabled(motionSwitch, enabled);
        setViewEnabled(soundSwitch, enabled);
        setViewEnabled(faceSwitch, enabled);
        setViewEnabled(findViewById(R.id.alerts_ll_motion_detection), enabled);
        setViewEnabled(findViewById(R.id.alerts_ll_sound_detection), enabled);
        setViewEnabled(alertsOffAtView, (motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked()) && enabled);
    }

    /**
     * Enabling always clears the selected flag. When disabling, AppConfig.showLockedFeatures and
     * the camera's read-only state decide between selected-but-clickable and fully disabled.
     */
    private void setViewEnabled(View view, boolean enabled) {
        if (enabled) {
            view.setEnabled(true);
            view.setSelected(false);
        } else {
            // A selected view stays clickable and shows the "operation failed" dialog instead
            if (AppConfig.showLockedFeatures && !camera.isReadOnly()) {
                view.setEnabled(true);
                view.setSelected(true);
            } else {
                view.setEnabled(false);
                view.setSelected(false);
            }
        }
    }

    /**
     * Shown whenever a selected, locked control is tapped. It only informs the user and changes no
     * setting.
     */
    final void showOperationFailedDialog() {
        if (alertDialog != null) { //Close the first Dialog
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.hmm))
                .setMessage(R.string.setting_operation_failed)
                .setPositiveButton(getResources().getString(R.string.setting_face_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        alertDialog = null;
                    }
                })

                .create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Offered when the sound alert is switched on while camera sound capture is off. The positive
     * button opens the sound screen with request code 0 and leaves the switch checked until that
     * result arrives. Cancel unchecks the switch without sending a save.
     */
    final void showSoundDialog() {
        if (alertDialog != null) { //Close the first Dialog
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(AppConfig.productType.getAppName(getApplicationContext()))
                .setMessage(getString(R.string.setting_camera_sound_offtip1))
                .setPositiveButton(getResources().getString(R.string.setting_camera_sound), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingSoundActivity.class);
                        intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
                        intent.putExtra("com.privarex.privarex.ScheduleType", "com.privarex.privarex.ScheduleMute");
                        intent.putExtra("com.privarex.privarex.CameraSoundInfo", soundInfo);
                        intent.putExtra("com.privarex.privarex.ScheduleList", muteScheduleList);
                        startActivityForResult(intent, 0);
                        dialog.dismiss();
                        alertDialog = null;
                    }

                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        alertDialog = null;
                        setSwitchChecked(soundSwitch, false, false);
                    }
                })

                .create();
        if (alertDialog != null) {
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }

    /**
     * Both buttons uncheck the face switch quietly. The upgrade button opens a plan screen chosen
     * by product type and the purchase-flow flag, defaulting to DVRPlanActivity, with request code
     * 0.
     */
    final void showUpgradeDialog() {
        if (alertDialog != null) { //Close the first Dialog
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.uh_oh))
                .setMessage(getString(R.string.notification_need_service, ScreenUtils.getServiceName(getApplicationContext())))
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        alertDialog = null;
                        setSwitchChecked(faceSwitch, false, false);
                    }
                })
                .setPositiveButton(getResources().getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        alertDialog = null;
                        setSwitchChecked(faceSwitch, false, false);
                        Intent intent = new Intent(CameraSettingAlertsActivity.this, DVRPlanActivity.class);
                        if (AppConfig.productType == ProductType.Privarex) {
                            intent.setClass(CameraSettingAlertsActivity.this, PrivarexServiceActivity.class);
                        } else if (AppConfig.useHemuPlanPurchase) {
                            intent.setClass(CameraSettingAlertsActivity.this, HemuDVRPlanPurchaseActivity.class);
                        }
                        intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
                        intent.putExtra("com.privarex.privarex.did", camera.getDeviceId());
                        startActivityForResult(intent, 0);
                    }

                })
                .create();
        if (alertDialog != null) {
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }

}
