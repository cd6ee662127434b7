/*
 * Shows and edits one camera's alert settings: motion, sound and face detection, phone and email
 * alerts, how often notifications are summarised, and the schedule when alerts are off. Starting
 * values come from the launching intent, from a profile fetched from the server when opened from
 * the player, and later from a "getprofile" broadcast that replaces every field and redraws the
 * screen. A switch change goes through checkedChangeListener either to sendSettingValue, which
 * uses the server setting API or XMPP, or to the UPNS email calls. Replies update the status
 * fields, or roll the switch back and show a toast on failure. Leaving through the title or the
 * back key hands the status fields back with saveResult. updateViewsEnabled decides which controls
 * can be used from the online state, the setting permission and the offline config, and it runs
 * again when camera events arrive through the handler.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.upns.UpnsCallback;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Support;
import com.arcsoft.esd.ValueInfo;
import com.privarex.privarex.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * 设备设置 警报界面
 */
public class CameraSettingNotificationActivity extends BaseActivity2 {
    // 运动侦测
    SettingsSwitch motionSwitch;
    /**
     * Each status field holds the last value accepted for its alert. While a request is
     * outstanding the switch can be ahead of it. Disabled switches are reset to this value, and
     * saveResult reports these fields rather than the switch positions.
     */
    boolean motionStatus;
    // 声音侦测
    SettingsSwitch soundSwitch;
    boolean soundStatus;
    // 人脸侦测
    SettingsSwitch faceSwitch;
    boolean faceStatus;
    // 邮件
    SettingsSwitch emailSwitch;
    boolean emailStatus;
    // Phone notification
    SettingsSwitch phoneNotificationSwitch;
    boolean phoneNotificationStatus;
    // 通知间隔
    int notificationInterval = 0;
    // 关闭时间
    ArrayList<ScheduleInfo> scheduleList;
    // 声音关闭时间
    ArrayList<ScheduleInfo> muteScheduleList;
    /**
     * Rebuilt in onResume and in the profile broadcast; onResume also gives it the camera's time
     * zone.
     */
    DateFormat dateFormat;
    /**
     * The sound detection switch is shown on only when this reports sound enabled. It is replaced
     * when the sound screen returns and when a profile broadcast arrives, and applyProfile changes
     * its mute value.
     */
    CameraSettingSoundActivity.CameraSoundInfo soundInfo;
    // Privarex service name
    private String dvrServiceName;
    // 支持的相机功能配置
    boolean supportNotificationInterval;
    /**
     * These flags come from intent extras that default to true, so a missing extra leaves the
     * feature visible. Each one is combined with the matching AppConfig flag, and both must allow
     * it.
     */
    boolean supportFaceDetection;
    boolean supportMotionDetection;
    boolean supportMotionSensitivity;
    boolean supportSoundDetection;
    // 邮箱集合
    ArrayList<String> emailAddresses;
    // UI
    CameraInfo cameraInfo;
    /**
     * Dialog for face recognition created by the face row's click handler; onKeyUp offers it each
     * key-up before the activity handles the key.
     */
    SettingDialogFragment settingDialog;
    /**
     * One shared slot for the alert dialogs. Every show method here dismisses and clears the
     * current one first, so only one of these dialogs is tracked at a time, and each button
     * handler clears the slot when it closes.
     */
    AlertDialog dialog;
    SettingItemView sendToItem;
    View emailView;
    View faceDetectionView;
    private View motionDetectionView;
    private View soundDetectionView;
    TextView notifyTimeText;
    View alertsOffAtView;
    private TextView offAtText;
    /**
     * Shown only while the face switch is on and face recognition is configured; its subtitle is
     * filled by updateRecognizedPeople.
     */
    SettingItemView recognizedPeopleItem;
    // 是否需要更新状态
    boolean pendingUpdate = false;
    /**
     * When true, the preference row is hidden, the profile is fetched from the server, and
     * updateViewsEnabled keeps every setting disabled until that profile has loaded.
     */
    private boolean startFromPlayer = false;
    // 从服务器加载的配置
    Profile profile = null;
    /**
     * Set by showProgress and cleared by dismissProgress, which both request paths call when a
     * matching reply arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Shared by all five switches and told apart by view id. setSwitchState detaches it while the
     * code sets a switch, so it only sees taps by the user. A switch that is "selected" has been
     * marked by setViewEnabled as a setting that can't be changed right now. Its tap is undone by
     * a Runnable posted 50 ms later, which shows the error dialog and puts the switch back to its
     * status field; nothing is sent.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int id = buttonView.getId();
                    if (id == R.id.alerts_ss_motion_switcher) {
                        // 动作侦测
                        if (motionSwitch.isSelected()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog();
                                    setSwitchState(motionSwitch, motionStatus, false);
                                }
                            }, 50);
                        } else {
                            // Type 2 is motion, as listed in sendSettingValue's comment; the value
                            // is the new checked state.
                            sendSettingValue(2, isChecked);
                        }
                    } else if (id == R.id.alerts_ss_sound_switcher) {
                        if (soundSwitch.isSelected()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog();
                                    setSwitchState(soundSwitch, soundStatus, false);
                                }
                            }, 50);
                        } else {
                            // Turning sound detection on while camera sound is off sends nothing
                            // here. The dialog offers the sound screen, and onActivityResult sends
                            // type 28 if sound comes back enabled. Turning it off always sends
                            // straight away.
                            if (isChecked) {
                                if (!soundInfo.isSoundEnabled()) {
                                    showSoundDialog();
                                } else {
                                    sendSettingValue(28, isChecked);
                                }
                            } else {
                                sendSettingValue(28, isChecked);
                            }
                        }
                    } else if (id == R.id.alerts_ss_face_switcher) {
                        if (faceSwitch.isSelected()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog();
                                    setSwitchState(faceSwitch, faceStatus, false);
                                }
                            }, 50);
                        } else {
                            // If the camera needs a face service, turning the switch on opens the
                            // upgrade dialog and sends nothing. That dialog's upgrade button sets
                            // the switch back off.
                            if (isChecked && cameraInfo.needsFaceService()) {
                                showServiceDialog();
                            } else {
                                // The recognized-people row has to be shown or hidden before
                                // updateFaceItem runs, because updateFaceItem picks its padding
                                // and click handling from that row's visibility.
                                recognizedPeopleItem.setVisibility(
                                        isChecked && AppConfig.supportFaceRecognition ? View.VISIBLE : View.GONE);
                                updateFaceItem();
                                sendSettingValue(66, isChecked);
                            }
                        }
                    } else if (id == R.id.alerts_ss_email_switcher) {
                        if (emailSwitch.isSelected()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog();
                                    setSwitchState(emailSwitch, emailStatus, false);
                                }
                            }, 50);
                        } else {
                            // Email alerts are not a camera setting value; they go to UPNS through
                            // setEmailAlerts.
                            setEmailAlerts(isChecked);
                        }
                    } else if (id == R.id.alerts_ss_phone_notification) {
                        // Phone notification
                        if (phoneNotificationSwitch.isSelected()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog();
                                    setSwitchState(phoneNotificationSwitch, phoneNotificationStatus, false);
                                }
                            }, 50);
                        } else {
                            // Type -4095 is phone notification, as listed in sendSettingValue's
                            // comment.
                            sendSettingValue(-4095, isChecked);
                        }
                    }
                }
            };
    // 相机状态变化时刷新界面
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    updateViewsEnabled(CameraManager.isCameraOnline(cameraInfo.getSrcId()));
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are held in landscape using the sensor; phones are held in portrait.
        if (!ScreenUtils.isPhone(this)) {
            // 设置当前请求的屏幕方向。
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.camera_setting_notification);

        // Registered before any request can be sent, and removed in onDestroy.
        CameraManager.addListener(cameraListener);

        // A HemuPro build falls back to the special cameras when the camera is not in the list by its
        // source id. Other products keep a null cameraInfo.
        cameraInfo = com.arcsoft.closeli.camera.CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
        if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
            cameraInfo = com.arcsoft.closeli.camera.CameraManager.getInstance().getSpecialCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
        }

        // Alert states default to off and the interval to 0 when the caller leaves an extra out.
        motionStatus = getIntent().getBooleanExtra("com.privarex.privarex.AlertsMotionStatus", false);
        soundStatus = getIntent().getBooleanExtra("com.privarex.privarex.AlertsSoundStatus", false);
        faceStatus = getIntent().getBooleanExtra("com.privarex.privarex.AlertsFaceStatus", false);
        emailStatus = getIntent().getBooleanExtra("com.privarex.privarex.AlertsEmailStatus", false);
        notificationInterval = getIntent().getIntExtra("com.privarex.privarex.NotificationInterval", 0);
        phoneNotificationStatus = getIntent().getBooleanExtra("com.privarex.privarex.AlertsPhoneNotification", false);
        scheduleList = getIntent().getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");
        muteScheduleList = getIntent().getParcelableArrayListExtra("com.privarex.privarex.muteScheduleList");
        dateFormat = ScreenUtils.getDateFormat(this);

        soundInfo = (CameraSettingSoundActivity.CameraSoundInfo) getIntent()
                .getParcelableExtra("com.privarex.privarex.CameraSoundInfo");

        // Support extras default to true, unlike the status extras above.
        supportNotificationInterval = getIntent().getBooleanExtra("com.privarex.privarex.SupportNotificationInterval", true);
        supportFaceDetection = getIntent().getBooleanExtra("com.privarex.privarex.SupportFacedetection", true);
        supportMotionDetection = getIntent().getBooleanExtra("com.privarex.privarex.SupportMotionDetection", true);
        supportMotionSensitivity = getIntent().getBooleanExtra("com.privarex.privarex.SupportMotionSensitivity", true);
        supportSoundDetection = getIntent().getBooleanExtra("com.privarex.privarex.SupportSoundDetection", true);
        // This extra key is different from the "com.privarex.privarex." keys used for the other
        // extras.
        startFromPlayer = getIntent().getBooleanExtra("Start_from_player", false);

        // Must come after all extras are read, because initViews sets the switches, rows and
        // interval text from these fields.
        initViews();

        // The preference row is hidden first. applyProfile may show it again once the profile says
        // the interval is supported.
        if (startFromPlayer) {
            findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);

            loadProfile();
        }

        // Register the result broadcast receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privarex.privarex.getprofile");
        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // inside this app reach it; onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(profileReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(profileReceiver, intentFilter);
        }
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        // Tapping the title works like the back key: it stores the result, then finishes.
        findViewById(R.id.alerts_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
                finish();
            }
        });

        motionSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_motion_switcher);
        motionSwitch.setChecked(motionStatus);
        motionSwitch.setOnCheckedChangeListener(checkedChangeListener);

        soundSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_sound_switcher);
        // The sound switch starts on only if the alert is on and camera sound is enabled. For
        // example, soundStatus true with sound disabled starts it off.
        soundSwitch.setChecked(soundStatus && soundInfo.isSoundEnabled());
        soundSwitch.setOnCheckedChangeListener(checkedChangeListener);

        faceSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_face_switcher);
        // The face switch starts off whenever the camera still needs a face service, whatever
        // faceStatus says.
        faceSwitch.setChecked(faceStatus && !cameraInfo.needsFaceService());
        faceSwitch.setOnCheckedChangeListener(checkedChangeListener);

        phoneNotificationSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_phone_notification);
        phoneNotificationSwitch.setCheckedState(phoneNotificationStatus, false);
        phoneNotificationSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // The phone notification row keeps its layout visibility unless AppConfig turns it on.
        // applyProfile can also turn it on from the camera's support data.
        if (AppConfig.supportPhoneNotification) {
            findViewById(R.id.alerts_ll_phone_notification).setVisibility(View.VISIBLE);
        }

        // 邮件视图
        emailSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_email_switcher);
        emailSwitch.setChecked(emailStatus);
        emailSwitch.setOnCheckedChangeListener(checkedChangeListener);
        sendToItem = (SettingItemView) findViewById(R.id.camera_setting_siv_send_to);
        emailView = findViewById(R.id.alerts_ll_email);
        // updateEmailItem runs before the UPNS calls, so the send-to row's click handling and
        // padding match the starting switch state.
        updateEmailItem();
        // Load email alerts
        loadEmailAlerts();
        subscribeEmailAlerts();

        // 人脸侦测
        faceDetectionView = findViewById(R.id.alerts_ll_face_detection);
        // The face row is hidden if either the app config or the camera's support extra turns face
        // detection off.
        if (!AppConfig.supportFaceDetection || !this.supportFaceDetection) {
            faceDetectionView.setVisibility(View.GONE);
        }

        motionDetectionView = findViewById(R.id.alerts_ll_motion_detection);
        if (!AppConfig.supportMotionDetection || !supportMotionDetection) {
            motionDetectionView.setVisibility(View.GONE);
        } else {
            motionDetectionView.setVisibility(View.VISIBLE);
        }

        soundDetectionView = findViewById(R.id.alerts_ll_sound_detection);
        // Sound detection needs the app config, the camera's own sound detection support and the
        // support extra.
        if (AppConfig.supportSoundDetection && cameraInfo.supportsSoundDetection() && supportSoundDetection) {
            soundDetectionView.setVisibility(View.VISIBLE);
        } else {
            soundDetectionView.setVisibility(View.GONE);
        }

        // 关闭时间
        offAtText = (TextView) findViewById(R.id.alerts_tv_off_at);
        alertsOffAtView = findViewById(R.id.alerts_ll_alerts_off_at);
        alertsOffAtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected row means the schedule can't be edited now, so only the error dialog
                // is shown.
                if (alertsOffAtView.isSelected()) {
                    showErrorDialog();
                } else {
                    // Both schedule screens get the same source id, schedule type and current
                    // list, and use request code 0. The edited list comes back in onActivityResult
                    // under the alerts-schedule result action.
                    if (AppConfig.useAutoTurnSchedule) {
                        Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingAutoTurnScheduleActivity.class);
                        intent.putExtra("com.privarex.privarex.src", cameraInfo.getSrcId());
                        intent.putExtra("com.privarex.privarex.ScheduleType", "com.privarex.privarex.ScheduleAlerts");
                        intent.putExtra("com.privarex.privarex.ScheduleList", scheduleList);
                        startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingScheduleActivity.class);
                        intent.putExtra("com.privarex.privarex.src", cameraInfo.getSrcId());
                        intent.putExtra("com.privarex.privarex.ScheduleType", "com.privarex.privarex.ScheduleAlerts");
                        intent.putExtra("com.privarex.privarex.ScheduleList", scheduleList);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });

        // Hide the schedule and email items for PrivarexSMB
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            // PrivarexSMB hides both the schedule row and the email row.
            findViewById(R.id.alerts_ll_alerts_off_at).setVisibility(View.GONE);

            findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
        } else if (AppConfig.productType == ProductType.ChinaMobile) {
            // 中国移动去掉邮件
            emailView.setVisibility(View.GONE);
        }

        // The interval controls are two rows: "know all", which means interval 0, and "summarize",
        // which means one of 10, 30 or 60, each with its own tick.
        notifyTimeText = (TextView) findViewById(R.id.notify_time_txt);
        // 通知
        findViewById(R.id.notify_knowall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.notify_knowall).isSelected()) {
                    showErrorDialog();
                } else {
                    // Nothing is sent if the interval is already 0. Otherwise type 67 with 0 is
                    // sent, and the reply handler moves the tick.
                    if (notificationInterval != 0) {
                        sendSettingValue(67, 0);
                    }
                }
            }
        });
        findViewById(R.id.notify_summarize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.notify_summarize).isSelected()) {
                    showErrorDialog();
                } else {
                    // Opens the list with three choices; the choice picked is sent as type 67.
                    showSummaryDialog();
                }
            }
        });
        // Interval 10, 30 and 60 each pick one summary string, and any other value leaves the text
        // empty. For example, 30 shows notification_summary_time2, while 0 or 65535 show nothing.
        if (notificationInterval == 10) {
            notifyTimeText.setText(getString(R.string.notification_summary_time1));
        } else if (notificationInterval == 30) {
            notifyTimeText.setText(getString(R.string.notification_summary_time2));
        } else if (notificationInterval == 60) {
            notifyTimeText.setText(getString(R.string.notification_summary_time3));
        } else {
            notifyTimeText.setText("");
        }
        // Interval 65535, or no interval support, hides the whole preference row. Otherwise 0
        // ticks "know all" and any other value ticks "summarize"; for example, 45 ticks summarize
        // with empty text.
        if (notificationInterval == 65535 || !supportNotificationInterval) {
            // 如果不支持 就不显示了
            findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
        } else {
            if (notificationInterval == 0) {
                findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
            }
        }

        recognizedPeopleItem = (SettingItemView) findViewById(R.id.camera_setting_siv_recognized_people);
        // The subtitle is first filled from whatever faces FaceManager already has. Then all faces
        // are loaded in the background and the subtitle is filled again once that finishes.
        if (AppConfig.supportFaceRecognition) {
            recognizedPeopleItem.setVisibility(faceSwitch.isChecked() ? View.VISIBLE : View.GONE);
            updateFaceItem();
            updateRecognizedPeople(false);

            // Load the face list in the background, then refresh the recognized people
            BackgroundTask<Void, Void, Void> task = new BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    FaceManager.getInstance().getAllFaces();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    updateRecognizedPeople(false);
                }
            };
            task.execute();
        }

        // The first enabled state uses the current online flag; later changes arrive through the
        // handler and through camera events.
        updateViewsEnabled(
                CameraManager.isCameraOnline(cameraInfo.getSrcId()));
    }

    // 刷新设置
    final void refreshSettings() {
        // Runs after the profile broadcast has replaced every field. It follows initViews, but all
        // switch changes go through setSwitchState so nothing is sent. Unlike initViews, it also
        // shows the preference row again when the interval is supported.
        setSwitchState(motionSwitch, motionStatus, false);
        setSwitchState(soundSwitch, soundStatus && soundInfo.isSoundEnabled(), false);
        setSwitchState(faceSwitch, faceStatus && !cameraInfo.needsFaceService(), false);
        setSwitchState(phoneNotificationSwitch, phoneNotificationStatus,
                false);

        // 邮件
        setSwitchState(emailSwitch, emailStatus, false);
        updateEmailItem();
        // Load email alerts
        loadEmailAlerts();
        subscribeEmailAlerts();

        // 人脸侦测
        if (AppConfig.supportFaceDetection && this.supportFaceDetection) {
            faceDetectionView.setVisibility(View.VISIBLE);
        } else {
            faceDetectionView.setVisibility(View.GONE);
        }

        if (AppConfig.supportMotionDetection && supportMotionDetection) {
            motionDetectionView.setVisibility(View.VISIBLE);
        } else {
            motionDetectionView.setVisibility(View.GONE);
        }

        if (AppConfig.supportSoundDetection && cameraInfo.supportsSoundDetection() && supportSoundDetection) {
            soundDetectionView.setVisibility(View.VISIBLE);
        } else {
            soundDetectionView.setVisibility(View.GONE);
        }

        // 通知间隔
        if (notificationInterval == 10) {
            notifyTimeText.setText(getString(R.string.notification_summary_time1));
        } else if (notificationInterval == 30) {
            notifyTimeText.setText(getString(R.string.notification_summary_time2));
        } else if (notificationInterval == 60) {
            notifyTimeText.setText(getString(R.string.notification_summary_time3));
        } else {
            notifyTimeText.setText("");
        }
        if (notificationInterval == 65535 || !supportNotificationInterval) {
            // 如果不支持 就不显示了
            findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
        } else {
            if (notificationInterval == 0) {
                findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
            }
        }

        // Same face refresh as in initViews: update from the current cache, then load all faces in
        // the background and update again.
        if (AppConfig.supportFaceRecognition) {
            recognizedPeopleItem.setVisibility(this.faceSwitch.isChecked() ?
                    View.VISIBLE : View.GONE);
            updateFaceItem();
            updateRecognizedPeople(false);
            // Load the face list in the background, then refresh the recognized people
            BackgroundTask<Void, Void, Void> task = new BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    FaceManager.getInstance().getAllFaces();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    updateRecognizedPeople(false);
                }
            };
            task.execute();

        }

        updateViewsEnabled(CameraManager.isCameraOnline(cameraInfo.getSrcId()));
    }

    @Override
    public void onResume() {
        // Runs on every resume, and the profile receiver also calls it directly. It rebuilds the
        // date format in the camera's time zone, redraws the schedule text, and redraws the
        // recognized people with fromDB true.
        dateFormat = ScreenUtils.getDateFormat(this);
        dateFormat.setTimeZone(cameraInfo.getTimeZone(getApplicationContext()));
        if (AppConfig.useAutoTurnSchedule) {
            // Which schedule text is used depends on useAutoTurnSchedule, the same flag that picks
            // the schedule screen.
            updateScheduleText(offAtText, scheduleList);
        } else {
            updateScheduleSummary(scheduleList);
        }

        updateRecognizedPeople(true);

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onCreate: the camera listener and the profile receiver.
        CameraManager.removeListener(cameraListener);

        unregisterReceiver(profileReceiver);

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every screen opened from here uses request code 0, so the result's action tells them
        // apart. Cancelled results and results without data are ignored.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String action = data.getAction();

            // 从时间计划界面返回
            if ("com.privarex.privarex.ResultActionAlertsSchedule".equalsIgnoreCase(action)) {
                // The returned list replaces the current one and the text is redrawn; saveResult
                // later reports this list.
                scheduleList = data.getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");
                if (AppConfig.useAutoTurnSchedule) {
                    updateScheduleText(offAtText, scheduleList);
                } else {
                    updateScheduleSummary(scheduleList);
                }
            } else if ("com.privarex.privarex.ResultActionPrivarexService".equalsIgnoreCase(action)) {
                // 从DVR plan 返回

                dvrServiceName = data.getStringExtra("com.privarex.privarex.DvrServiceName");
                // An empty name or a single space is stored in dvrServiceName, which saveResult
                // reports, but it is not set on the camera.
                if (!TextUtils.isEmpty(dvrServiceName) && !" ".equals(dvrServiceName)) {
                    // Save the service name on the camera
                    cameraInfo.setDvrServiceName(dvrServiceName);
                }
            } else if ("com.privarex.privarex.ResultActionCameraSound".equalsIgnoreCase(action)) {
                // 从 CameraSettingSoundActivity 返回
                soundInfo = data.getParcelableExtra("com.privarex.privarex.CameraSoundInfo");
                // With sound enabled again, the switch is set on. Type 28 true is sent only when
                // soundStatus was off, so an alert that is already on is not sent twice.
                if (soundInfo.isSoundEnabled()) {
                    // 提交声音侦测
                    if (soundStatus) {
                        soundSwitch.setCheckedState(true, false);
                    } else {
                        soundSwitch.setCheckedState(true, false);
                        sendSettingValue(28,
                                true);
                    }
                    soundDetectionView.setVisibility(View.VISIBLE);
                } else {
                    // With sound still disabled this always comes out false, so the switch is
                    // turned off.
                    soundSwitch.setCheckedState(soundInfo.isSoundEnabled() && soundStatus, false);
                }
                // 声音关闭时间
                muteScheduleList = data.getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");

            } else if ("com.privarex.privarex.ResultActionNotificationEmail".equalsIgnoreCase(action)) {
                // 从CameraSettingAlertsEmailActivity返回
                ArrayList<String> emails = data.getStringArrayListExtra("com.privarex.privarex.AlertsNotificationEmail");
                // A null list leaves the addresses as they were. Otherwise the returned addresses
                // are copied into this screen's own list and the subtitle is rebuilt.
                if (emails != null) {
                    if (emailAddresses == null) {
                        emailAddresses = new ArrayList<String>();
                    }
                    emailAddresses.clear();
                    emailAddresses.addAll(emails);
                    updateEmailSubtitle();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;

        // The open setting dialog gets each key-up first. If it doesn't use the key, back stores
        // the result and finishes, and other keys go to the superclass. The method returns true
        // unless the superclass handled the key.
        if (settingDialog == null || !settingDialog.handleKeyUp(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                saveResult();

                finish();
            } else {
                ret = super.onKeyUp(keyCode, event);
            }
        }

        return ret;
    }

    /**
     * Builds the result intent for the screen that started this one. It carries the status fields,
     * the schedules, the sound info, the interval and the DVR service name under the same extra
     * keys as the launch intent.
     */
    final void saveResult() {
        Intent intent = new Intent();

        intent.setAction("com.privarex.privarex.ResultActionAlerts");

        intent.putExtra("com.privarex.privarex.AlertsMotionStatus", motionStatus);
        intent.putExtra("com.privarex.privarex.AlertsSoundStatus", soundStatus);
        intent.putExtra("com.privarex.privarex.AlertsFaceStatus", faceStatus);
        intent.putExtra("com.privarex.privarex.AlertsEmailStatus", emailStatus);
        // Phone notification
        intent.putExtra("com.privarex.privarex.AlertsPhoneNotification", phoneNotificationStatus);
        intent.putExtra("com.privarex.privarex.ScheduleList", scheduleList);
        intent.putExtra("com.privarex.privarex.muteScheduleList", muteScheduleList);
        intent.putExtra("com.privarex.privarex.CameraSoundInfo", soundInfo);
        intent.putExtra("com.privarex.privarex.NotificationInterval", notificationInterval);
        intent.putExtra("com.privarex.privarex.DvrServiceName", dvrServiceName);

        setResult(RESULT_OK, intent);
    }

    /**
     * 显示关闭时间的摘要
     *
     * @param list
     */
    private void updateScheduleSummary(ArrayList<ScheduleInfo> list) {
        // Summarises the first non-null entry. The "more" count uses the full list size, null
        // entries included. For example, three entries show the first entry's summary plus 2. A
        // null list, an empty list or a list of only nulls shows the "none" string.
        boolean hitItem = false;
        ScheduleInfo firstInfo = null;
        if (list != null) {
            for (ScheduleInfo info : list) {
                if (info != null) {
                    firstInfo = info;
                    hitItem = true;
                    break;
                }
            }

            if (hitItem) {
                int count = list.size();
                if (count > 1) {
                    offAtText.setText(String.format(getString(R.string.setting_schedule_epitomize2),
                            firstInfo.getSummary(false), count - 1));
                } else {
                    offAtText.setText(firstInfo.getSummary(false));
                }

            }
        }
        if (!hitItem) {
            offAtText.setText(getString(R.string.setting_schedule_repeat_none));

        }
    }

    private void updateScheduleText(TextView text, ArrayList<ScheduleInfo> data) {
        // On phones with this flag set, the text is left as it is.
        if (AppConfig.hideScheduleSummaryOnPhone && ScreenUtils.isPhone(this)) {
            return;
        }
        // Only enabled entries count. For example, 3 entries with 2 enabled show the count string
        // with 2. Exactly one enabled entry shows its time with the "send" wording when its turn
        // type is 1, and the "don't send" wording otherwise. None enabled shows "none", and a null
        // or empty list shows "no schedule".
        if (data != null && data.size() > 0) {
            ArrayList<ScheduleInfo> scheduleInfos = new ArrayList<ScheduleInfo>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isEnabled()) {
                    scheduleInfos.add(data.get(i));
                }
            }
            if (scheduleInfos.size() > 1) {
                text.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_schedule_numbers), scheduleInfos.size()));
            } else if (scheduleInfos.size() == 1) {
                ScheduleInfo scheduleInfo = scheduleInfos.get(0);
                if (scheduleInfo.getTurnType() == 1) {
                    // Send type
                    text.setText(String.format(
                            getString(R.string.setting_schedule_stop_notification_schedule_subtitle_turn_type_send), scheduleInfo.getTimeText(false, true)));
                } else {
                    text.setText(String.format(
                            getString(R.string.setting_schedule_stop_notification_schedule_subtitle_turn_type_donotsend), scheduleInfo.getTimeText(false, true)));
                }
            } else {
                text.setText(getString(R.string.setting_schedule_repeat_none));
            }
        } else {
            text.setText(getString(R.string.setting_schedule_no_schedule));
        }
    }

    /**
     * 刷新已识别人员的摘要
     *
     * @param fromDB
     */
    private void updateRecognizedPeople(boolean fromDB) {
        // Skipped while finishing, because the background face loads can finish after the activity
        // closes.
        if (!isFinishing()) {
            // Refresh the recognized people
            String text = null;
            ArrayList<FaceInfo> faceList = null;

            faceList = FaceManager.getInstance().getAllFaces();
            // This camera's faces are compared with all faces. The same size shows "all", 0 shows
            // "unrecognized", 1 or 2 show the names, and more shows the first name plus the rest;
            // for example, 5 shows the first name and 4.
            if (faceList.size() > 0) {
                ArrayList<FaceInfo> list = FaceManager.getInstance().getCameraFaces(cameraInfo.getSrcId());
                if (list.size() == faceList.size()) {
                    text = getString(R.string.setting_face_send_all_face);
                } else if (list.size() == 0) {
                    text = getString(R.string.setting_face_send_alert_unrecognized);
                } else if (list.size() == 1) {
                    text = getString(R.string.setting_face_send_one_person, list.get(0).getName());
                } else if (list.size() == 2) {
                    text = getString(R.string.setting_face_send_two_person, list.get(0).getName(), list.get(1).getName());
                } else {
                    text = getString(R.string.setting_face_send_many_person, list.get(0).getName(), list.size() - 1);
                }
            } else if (fromDB) {
                text = getString(R.string.setting_face_send_all_face);
            }

            recognizedPeopleItem.setSubtitleText(text);
        }
    }

    /**
     * When the recognized-people row is visible, the face controller's bottom padding is set to 0
     * so it joins that row. The face row then opens the face recognition dialog, type 1 for this
     * camera, and refreshes the subtitle when it succeeds. When the row is hidden, the bottom
     * padding is set to match the top padding and the face row stops being clickable.
     */
    final void updateFaceItem() {
        if (recognizedPeopleItem.getVisibility() == View.VISIBLE) {
            // Set the padding of the face controller
            View v = findViewById(R.id.alerts_ll_face_controller);
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), 0);

            // Setting a click listener makes the view clickable again, which undoes
            // setClickable(false) from an earlier hidden state.
            faceDetectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (faceDetectionView.isSelected()) {
                        showErrorDialog();
                    } else {
                        Bundle bundle = new Bundle();

                        bundle.putString("com.privarex.privarex.src", cameraInfo.getSrcId());
                        bundle.putInt("com.privarex.privarex.FaceRecognitionType", 1);

                        settingDialog = new SettingDialogFragment(new SettingCallback() {
                            @Override
                            public void onCompleted(boolean success, Object obj) {
                                if (success) {
                                    updateRecognizedPeople(true);
                                }
                            }
                        }, CameraSettingNotificationActivity.this);
                        settingDialog.setArguments(bundle);
                        settingDialog.showDialog();
                    }
                }
            });
        } else {
            // Set the padding of the face controller
            View v = findViewById(R.id.alerts_ll_face_controller);
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingTop());

            faceDetectionView.setClickable(false);
        }
    }

    /**
     * Same layout as updateFaceItem, but for email. It follows the send-to row, which
     * setSwitchState shows only while the email switch is on. The email row opens the address
     * editor with the current list, and the edited list comes back in onActivityResult.
     */
    final void updateEmailItem() {
        if (sendToItem.getVisibility() == View.VISIBLE) {
            // Set the padding of the email controller
            View v = findViewById(R.id.alerts_ll_email_controller);
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), 0);

            emailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emailView.isSelected()) {
                        showErrorDialog();
                    } else {
                        Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingAlertsEmailActivity.class);
                        intent.putExtra("com.privarex.privarex.src", cameraInfo.getSrcId());
                        intent.putExtra("com.privarex.privarex.did", cameraInfo.getDeviceId());
                        intent.putStringArrayListExtra("com.privarex.privarex.AlertsNotificationEmail", emailAddresses);
                        startActivityForResult(intent, 0);
                    }
                }
            });
        } else {
            // Set the padding of the email controller
            View v = findViewById(R.id.alerts_ll_email_controller);
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingTop());

            emailView.setClickable(false);
        }
    }

    /**
     * Subscribe email alerts
     */
    private void subscribeEmailAlerts() {
        // The email switch can't be used until UPNS answers the subscribe. The answer is ignored
        // once the activity is finishing; otherwise the switch is turned back on and set on only
        // when at least one address is loaded and emailStatus is true.
        emailSwitch.setEnabled(false);

        // Subscribe the UPNS
        UpnsManager.subscribe(cameraInfo.getSrcId(), new UpnsCallback() {
            @Override
            public void onResult(int error, Object result) {
                if (!isFinishing()) {
                    emailSwitch.setEnabled(true);
                    setSwitchState(emailSwitch, (emailAddresses != null && emailAddresses.size() > 0) && emailStatus, false);
                }
            }
        });
    }

    /**
     * Load email alerts
     */
    private void loadEmailAlerts() {
        // The address list is replaced only when the error code is 0. On any error the old list
        // and subtitle stay.
        UpnsManager.getEmails(cameraInfo.getSrcId(), new UpnsCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(int error, Object result) {
                if (0 == error) {
                    emailAddresses = (ArrayList<String>) result;

                    updateEmailSubtitle();
                }
            }
        });
    }

    final void updateEmailSubtitle() {
        // A null list leaves the subtitle as it is. 0 addresses show "none", 1 shows that address,
        // and more show the first address plus the rest; for example, 3 addresses show the first
        // and 2.
        if (emailAddresses != null) {
            StringBuilder emailBuilder = new StringBuilder();
            if (emailAddresses.size() == 0) {
                emailBuilder.append(getString(R.string.schedule_none));
            } else if (emailAddresses.size() == 1) {
                emailBuilder.append(emailAddresses.get(0));
            } else {
                emailBuilder.append(getString(R.string.setting_face_send_me_alerts_many_email,
                        emailAddresses.get(0), emailAddresses.size() - 1));
            }

            sendToItem.setSubtitleText(emailBuilder.toString());
        }
    }

    final void setEmailAlerts(final boolean enable) {
        // With waitSettingResult set, a progress dialog blocks the screen and emailStatus changes
        // only when UPNS answers. Without it, applyEmailAlerts changes the status first and rolls
        // it back on error.
        if (AppConfig.waitSettingResult) {
            showProgress();

            pendingUpdate = true;
            UpnsManager.setEmailAlerts(cameraInfo.getSrcId(), enable, new UpnsCallback() {
                @Override
                public void onResult(int error, Object result) {
                    dismissProgress();

                    // On failure the switch goes back to the opposite of the requested value and a
                    // "setting failed" toast is shown; on success the requested value is stored.
                    if (error != 0) {
                        emailStatus = !enable;
                        setSwitchState(emailSwitch, emailStatus, false);

                        ScreenUtils.showToast(CameraSettingNotificationActivity.this,
                                R.string.setting_failed);
                    } else {
                        emailStatus = enable;
                        setSwitchState(emailSwitch, emailStatus, false);
                    }

                    pendingUpdate = true;
                }
            });
        } else {
            applyEmailAlerts(enable);
        }
    }

    /**
     * 该方法用来更新状态
     *
     * @param enable
     */
    private void applyEmailAlerts(final boolean enable) {
        // Applies the change before the reply arrives. The UPNS answer's error code is broadcast
        // to the app, and a non-zero code puts back the opposite of the requested value.
        pendingUpdate = true;
        emailStatus = enable;
        setSwitchState(emailSwitch, emailStatus, false);

        UpnsManager.setEmailAlerts(cameraInfo.getSrcId(), enable, new UpnsCallback() {
            @Override
            public void onResult(int error, Object result) {
                // Send the save status broadcast
                sendSaveBroadcast(error);

                if (0 != error) {
                    // Restore the previous state
                    emailStatus = !enable;
                    setSwitchState(emailSwitch, emailStatus, false);
                }
            }
        });
    }

    /**
     * With fs false, the listener is removed while the switch is set, so setting it from code
     * sends no request; fs true lets the listener fire. Setting the email switch also shows or
     * hides the send-to row and reapplies updateEmailItem.
     */
    private void setSwitchState(SettingsSwitch switchView, boolean on, boolean fs) {
        if (switchView != null) {
            if (fs) {
                switchView.setChecked(on);
            } else {
                switchView.setOnCheckedChangeListener(null);
                switchView.setChecked(on);
                switchView.setOnCheckedChangeListener(checkedChangeListener);
            }

            if (switchView == emailSwitch) {
                sendToItem.setVisibility(on ? View.VISIBLE : View.GONE);
                updateEmailItem();
            }
        }
    }

    /**
     * Broadcasts the operation result through the application context, under the save-completed
     * action with the result code as an extra.
     */
    private void sendSaveBroadcast(int resultType) {
        Context context = IPCamApplication.getAppContext();

        Intent intent = new Intent("com.privarex.privarex.SaveSettingCompleted");
        intent.putExtra("com.privarex.privarex.OperationResult", resultType);

        context.sendBroadcast(intent);
    }

    /**
     * 显示通知进度条
     */
    @SuppressWarnings("deprecation")
    private void showProgress() {
        // Shown as indeterminate, and then made non-cancelable, so only a reply, through
        // dismissProgress, closes it.
        progressDialog = ProgressDialog.show(this, null,
                getString(R.string.connecting_message),
                true, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    }

    final void dismissProgress() {
        // Exceptions from dismiss are caught and printed. The reference is cleared only after a
        // dismiss that worked.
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
     * 该方法用来更新状态
     *
     * @param type      2:motionStatus
     *                  28:soundStatus
     *                  66:faceStatus
     *                  -4095:Phone notification
     * @param value     状态
     * @param errorType true：更新状态失败
     *                  false: 更新状态成功
     */
    private void applySettingValue(int type, Object value, boolean errorType) {
        // Stores the value for types 2, 28, 66 and -4095. With errorType true, the opposite is
        // stored; for example, a failed request for true stores false. Type 67 and any other type
        // leave every field unchanged.
        if (type == 2) {// 移动侦测
            // Update the motion status
            motionStatus = errorType ? !(Boolean) value : (Boolean) value;
        } else if (type == 28) {// 声音侦测
            // Update the sound status
            soundStatus = errorType ? !(Boolean) value : (Boolean) value;
        } else if (type == 66) {
            // Update the face status
            faceStatus = errorType ? !(Boolean) value : (Boolean) value;
        } else if (type == -4095) {
            // Update phone notification status
            phoneNotificationStatus = errorType ? !(Boolean) value : (Boolean) value;
        }
    }

    /**
     * 该方法用来向相机提交设置状态的变动
     *
     * @param type  2:motionStatus
     *              28:soundStatus
     *              66:faceStatus
     *              67:notification interval
     *              -4095:Phone notification
     * @param value
     */
    private void sendSettingValue(final int type, final Object value) {
        // With waitSettingResult set, only a progress dialog is shown and the status waits for the
        // reply. Otherwise the value is applied to its status field straight away.
        if (AppConfig.waitSettingResult) {
            showProgress();
        } else {
            applySettingValue(type, value, false);
        }

        // The request goes to the server API when useServerSettingApi is set, and over XMPP
        // otherwise. Both paths accept a reply only when the camera id, the message id 1793 and
        // the sub-id equal to type all match, so replies for other requests leave the progress
        // dialog open.
        if (AppConfig.useServerSettingApi) {
            PurchaseApi.setCameraSetting(cameraInfo.getSrcId(), type, value, new PurchaseCallback() {
                @Override
                public void onResult(String uid, int msgId, int sid, Object result, int error) {
                    if (!isFinishing() && cameraInfo.getSrcId().equalsIgnoreCase(uid) &&
                            msgId == 1793 && sid == type) {
                        dismissProgress();

                        // On success the status field takes the sent value. For type 67, the ticks
                        // and interval text are redrawn as well.
                        if (error == 0) {
                            if (type == 2) {// 移动侦测
                                // Update the motion status
                                motionStatus = (Boolean) value;
                            } else if (type == 28) {
                                // Update the sound status
                                soundStatus = (Boolean) value;
                            } else if (type == 66) {
                                // Update the face status
                                faceStatus = (Boolean) value;
                            } else if (type == 67) {
                                // Update the notification interval
                                notificationInterval = (Integer) value;
                                // Interval 0 ticks "know all" and clears the text. 10, 30 or 60
                                // tick "summarize" and set the matching string. Any other non-zero
                                // value ticks "summarize" and leaves the text as it was.
                                if (notificationInterval == 0) {
                                    findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                                    findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
                                    notifyTimeText.setText("");
                                } else {
                                    findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                                    findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
                                    if (notificationInterval == 10) {
                                        notifyTimeText.setText(getString(R.string.notification_summary_time1));
                                    } else if (notificationInterval == 30) {
                                        notifyTimeText.setText(getString(R.string.notification_summary_time2));
                                    } else if (notificationInterval == 60) {
                                        notifyTimeText.setText(getString(R.string.notification_summary_time3));
                                    }
                                }
                            } else if (type == -4095) {
                                // Update the phone notification status
                                phoneNotificationStatus = (Boolean) value;
                            }
                        } else {
                            // Apply the value again with error type
                            if (!AppConfig.waitSettingResult) {
                                // Without waitSettingResult, the value was applied before the
                                // request, so the opposite is stored now. With it, the status
                                // never changed.
                                applySettingValue(type, value, true);
                            }

                            ScreenUtils.showToast(CameraSettingNotificationActivity.this,
                                    R.string.setting_failed);

                            // The switch goes back to the opposite of the sent value with the
                            // listener detached, so the rollback sends nothing. Type 67 has no
                            // switch and only gets the toast.
                            if (type == 2) {
                                setSwitchState(motionSwitch, !(Boolean) value, false);
                            } else if (type != 15) {
                                if (type == 28) {
                                    setSwitchState(soundSwitch, !(Boolean) value, false);
                                } else if (type == 66) {
                                    setSwitchState(faceSwitch, !(Boolean) value, false);
                                    // After rolling the face switch back, the recognized-people
                                    // row and updateFaceItem follow the switch again.
                                    recognizedPeopleItem.setVisibility(faceSwitch.isChecked() && AppConfig.supportFaceRecognition ?
                                            View.VISIBLE : View.GONE);
                                    updateFaceItem();
                                } else if (type == -4095) {
                                    setSwitchState(phoneNotificationSwitch, !(Boolean) value, false);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Same request over XMPP, with command 1793 and the type as sub-command. Its reply
            // handling repeats the server path above, but it has no phone notification branch on
            // success.
            XmppSender.send(cameraInfo.getSrcId(), new XmppRequest(
                            1793, type, value),
                    new XmppCallback() {
                        @Override
                        public void onResponse(String src, XmppMessage rsp, XmppResult result) {
                            if (cameraInfo.getSrcId().equalsIgnoreCase(src)) {
                                if (result.getCommand() == 1793 &&
                                        result.getSubCommand() == type) {
                                    dismissProgress();

                                    if (result.getResultCode() == 0) {
                                        if (type == 2) {// 移动侦测
                                            // Update the motion status
                                            motionStatus = (Boolean) value;
                                        } else if (type == 28) {
                                            // Update the sound status
                                            soundStatus = (Boolean) value;
                                        } else if (type == 66) {
                                            // Update the face status
                                            faceStatus = (Boolean) value;
                                        } else if (type == 67) {
                                            // Update the notification interval
                                            notificationInterval = (Integer) value;
                                            if (notificationInterval == 0) {
                                                findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                                                findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
                                                notifyTimeText.setText("");
                                            } else {
                                                findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                                                findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
                                                if (notificationInterval == 10) {
                                                    notifyTimeText.setText(getString(R.string.notification_summary_time1));
                                                } else if (notificationInterval == 30) {
                                                    notifyTimeText.setText(getString(R.string.notification_summary_time2));
                                                } else if (notificationInterval == 60) {
                                                    notifyTimeText.setText(getString(R.string.notification_summary_time3));
                                                }
                                            }
                                        }
                                    } else {
                                        if (!AppConfig.waitSettingResult) {
                                            applySettingValue(type, value, true);
                                        }

                                        ScreenUtils.showToast(CameraSettingNotificationActivity.this,
                                                R.string.setting_failed);

                                        if (type == 2) {
                                            setSwitchState(motionSwitch, !(Boolean) value, false);
                                        } else if (type != 15) {
                                            if (type == 28) {
                                                setSwitchState(soundSwitch, !(Boolean) value, false);
                                            } else if (type == 66) {
                                                setSwitchState(faceSwitch, !(Boolean) value, false);
                                                recognizedPeopleItem.setVisibility(faceSwitch.isChecked() && AppConfig.supportFaceRecognition ?
                                                        View.VISIBLE : View.GONE);
                                                updateFaceItem();
                                            } else if (type == -4095) {
                                                setSwitchState(phoneNotificationSwitch, !(Boolean) value, false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    // The camera listener will receive when the camera status is changed
    private CameraListener cameraListener = new CameraListener() {
        // Online and offline events for any camera post message 1, so updateViewsEnabled always
        // runs on the handler's thread.
        @Override
        public void onCameraOnline(String uid) {
            // Send empty message
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onCameraOffline(String uid) {
            // Send empty message
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onCameraEvent(CameraEventType type, Object param) {
            // Only camera messages with command 1816 for this camera's id are handled. Their value
            // is parsed as a status, and -1 is ignored. A status is stored on the camera. If a
            // profile is loaded, it goes into the profile and the whole profile is applied again;
            // otherwise only the enabled state is refreshed.
            if (type == CameraEventType.CameraMessage) {
                if (param instanceof XmppMessage) {
                    if (((XmppMessage) param).getCommand() == 1816) {
                        XmppRequest request = (XmppRequest) param;
                        if (cameraInfo.getSrcId().equalsIgnoreCase(request.getCameraId())) {
                            int status = Integer.parseInt(String.valueOf(request.getValue()));
                            if (status != -1) {
                                cameraInfo.setStatus(status);
                                if (profile != null) {
                                    profile.iStatus = status;
                                    applyProfile(profile);
                                } else {
                                    // Update the views enabled
                                    updateViewsEnabled(
                                            CameraManager.isCameraOnline(cameraInfo.getSrcId()));
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onCameraEvent(String uid, int msgID, Object msgObj) {

        }
    };


    /**
     * A control can be used when the camera is online and settings are allowed, or when the
     * offline config is on. When opened from the player, a loaded profile is also required. For
     * example, offline with the offline config on makes everything available, but from the player
     * with no profile nothing is.
     */
    final void updateViewsEnabled(boolean enabled) {
        boolean allowEnabled = cameraInfo.isSettingAllowed();
        boolean valid = cameraInfo.isOfflineConfigEnabled();
        boolean available = false;
        if (startFromPlayer) {
            available = (enabled && allowEnabled || valid) && profile != null;
        } else {
            available = enabled && allowEnabled ||
                    valid;
        }

        setViewEnabled(motionSwitch, available);
        setViewEnabled(soundSwitch, available);
        setViewEnabled(faceSwitch, available);
        // Phone notification
        setViewEnabled(phoneNotificationSwitch, available);

        // Both the switches and their rows are gated, since the row click handlers check
        // isSelected for the same reason the switch handlers do.
        setViewEnabled(motionDetectionView, available);
        setViewEnabled(soundDetectionView, available);
        setViewEnabled(faceDetectionView, available);

        setViewEnabled(findViewById(R.id.notify_knowall), available);
        setViewEnabled(findViewById(R.id.notify_summarize), available);
        setViewEnabled(findViewById(R.id.notify_knowall_txt), available);
        setViewEnabled(findViewById(R.id.notify_summarize_txt), available);

        setViewEnabled(notifyTimeText, available);

        // Off at
        setViewEnabled(alertsOffAtView,
                CameraManager.isCameraOnline(cameraInfo.getSrcId()) && allowEnabled || valid);
    }

    private void setViewEnabled(View v, boolean enabled) {
        // An available view is enabled and not selected. An unavailable view is normally disabled.
        // With selectDisabledSettings on and the camera setting not locked, it stays enabled but
        // is marked selected, and the click handlers then show the error dialog instead of acting.
        if (enabled) {
            v.setEnabled(true);
            v.setSelected(false);
        } else {
            if (AppConfig.selectDisabledSettings && !cameraInfo.isSettingLocked()) {
                v.setEnabled(true);
                v.setSelected(true);
            } else {
                v.setEnabled(false);
                v.setSelected(false);
            }
        }
    }

    /**
     * Any dialog in the shared slot is replaced. The button clears the slot so the next show
     * method doesn't dismiss a dialog that is already closed.
     */
    final void showErrorDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.hmm))
                .setMessage(R.string.setting_operation_failed)
                .setPositiveButton(getResources().getString(R.string.setting_face_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        CameraSettingNotificationActivity.this.dialog = null;
                    }
                })
                .create();

        dialog.setCancelable(true);
        dialog.show();
    }

    final void showSoundDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // The title is the product's app name. The positive button opens the sound screen with the
        // mute schedule type, the current sound info and the mute schedule, and its result comes
        // back under the camera-sound action. Cancel only closes the dialog.
        dialog = DialogBuilder.newBuilder(this)
                .setTitle(AppConfig.productType.getAppName(getApplicationContext()))
                .setMessage(getString(R.string.setting_camera_sound_offtip1))
                .setPositiveButton(getResources().getString(R.string.setting_camera_sound), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingSoundActivity.class);
                        intent.putExtra("com.privarex.privarex.src", cameraInfo.getSrcId());
                        intent.putExtra("com.privarex.privarex.ScheduleType", "com.privarex.privarex.ScheduleMute");
                        // 声音参数
                        intent.putExtra("com.privarex.privarex.CameraSoundInfo", soundInfo);

                        // 声音关闭时间
                        intent.putExtra("com.privarex.privarex.ScheduleList", muteScheduleList);
                        startActivityForResult(intent, 0);

                        dialog.dismiss();

                        CameraSettingNotificationActivity.this.dialog = null;
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CameraSettingNotificationActivity.this.dialog = null;
                    }
                })
                .create();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.show();
        }

    }

    final void showSummaryDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        NotificationTimeAdapter adapter = new NotificationTimeAdapter(this);
        // The current interval picks which item starts checked: 10, 30 and 60 map to 0, 1 and 2,
        // and any other value, such as 0, leaves nothing checked.
        int selected = -1;
        if (notificationInterval == 10) {
            selected = 0;
        } else if (notificationInterval == 30) {
            selected = 1;
        } else if (notificationInterval == 60) {
            selected = 2;
        }
        dialog = DialogBuilder.newBuilder(this)
                .setTitle(R.string.notification_summary_frequency)
                .setSingleChoiceItems(adapter, selected, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        CameraSettingNotificationActivity.this.dialog = null;

                        // The dialog closes before sending. Item 0, 1 or 2 sends type 67 with 10,
                        // 30 or 60, and the reply handler updates notificationInterval and the
                        // ticks.
                        if (which == 0) {
                            sendSettingValue(67, 10);
                        } else if (which == 1) {
                            sendSettingValue(67, 30);
                        } else if (which == 2) {
                            sendSettingValue(67, 60);
                        }
                    }

                })
                .create();

        dialog.setCancelable(true);
        dialog.show();
    }

    final void showServiceDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // The message includes the service name from ScreenUtils. Cancel only closes the dialog
        // and leaves the face switch as the user set it.
        dialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.uh_oh))
                .setMessage(getString(R.string.notification_need_service, ScreenUtils.getServiceName(getApplicationContext())))
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CameraSettingNotificationActivity.this.dialog = null;
                    }
                })
                .setPositiveButton(getResources().getString(R.string.upgrade), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        CameraSettingNotificationActivity.this.dialog = null;
                        // The face switch is set off without sending anything before the purchase
                        // screen opens, so faceStatus keeps its earlier value.
                        setSwitchState(faceSwitch, false, false);
                        // The DVR plan screen is the default. The product type check or
                        // useHemuDvrPurchase can replace it with another screen, which gets the
                        // same source and device ids and request code 0.
                        Intent intent = new Intent(CameraSettingNotificationActivity.this, DVRPlanActivity.class);
                        // A Privarex product opens the Privarex service screen. Otherwise the Hemu
                        // purchase screen opens if enabled, and the DVR plan screen by default.
                        if (AppConfig.productType == ProductType.Privarex) {
                            intent = new Intent(CameraSettingNotificationActivity.this, PrivarexServiceActivity.class);
                        } else if (AppConfig.useHemuDvrPurchase) {
                            intent = new Intent(CameraSettingNotificationActivity.this, HemuDVRPlanPurchaseActivity.class);
                        }
                        intent.putExtra("com.privarex.privarex.src", cameraInfo.getSrcId());
                        intent.putExtra("com.privarex.privarex.did", cameraInfo.getDeviceId());
                        startActivityForResult(intent, 0);
                    }
                })
                .create();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Records step 1 of the camera-info event, blocks the screen with progress, and fetches the
     * profile in the background. Any exception during the fetch gives a null profile.
     */
    final void loadProfile() {
        // Start the record
        EventTracker.record(EventType.GetCameraInfo, EventStep.Step1);

        showProgress();

        new BackgroundTask<Void, Void, Profile>() {
            @Override
            protected Profile doInBackground(Void... arg0) {
                Profile profile = null;
                try {
                    profile = PurchaseApi.getProfile(cameraInfo.getSrcId(), cameraInfo.getDeviceId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return profile;
            }

            @Override
            protected void onPostExecute(Profile result) {
                // Record the next step
                EventTracker.record(EventType.GetCameraInfo, EventStep.Step2);

                // The progress dialog closes and the result is stored, even when it is null,
                // before applyProfile. A null profile leaves updateViewsEnabled keeping controls
                // disabled while started from the player.
                dismissProgress();

                profile = result;
                applyProfile(profile);

                if (profile == null) {
                    showLoadFailedDialog();
                }
            }
        }.execute();
    }

    /**
     * Any exception while building or showing the dialog is caught and printed. Try again runs
     * loadProfile again; cancel closes the activity without storing a result.
     */
    final void showLoadFailedDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = DialogBuilder.newBuilder(this)
                    .setTitle(getResources().getString(R.string.info_title))
                    .setMessage(R.string.setting_loading_profile_failed)
                    .setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadProfile();
                            dialog.dismiss();
                            CameraSettingNotificationActivity.this.dialog = null;
                        }

                    })
                    .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CameraSettingNotificationActivity.this.dialog = null;
                            finish();
                        }

                    })
                    .create();

            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyProfile(Profile profile) {
        // A null profile changes nothing.
        if (profile != null) {
            // Get support config
            Support cSupport = profile.cSupport;

            if (cSupport != null) {
                // The offline config is stored on the camera first, so the updateViewsEnabled call
                // at the end of this method uses it.
                cameraInfo.setOfflineConfig(cSupport.offlineConfig);
            }

            if (cSupport != null) {
                // The support flags here only hide the detection rows; none of them show a row
                // again. Phone notification is the reverse: it can only show its row.
                if (!cSupport.faceDetection) {
                    findViewById(R.id.alerts_ll_face_detection).setVisibility(View.GONE);
                }

                if (!cSupport.motionDetection) {
                    motionDetectionView.setVisibility(View.GONE);
                }

                if (!cSupport.soundDetection) {
                    soundDetectionView.setVisibility(View.GONE);
                }

                if (cSupport.phoneNotification) {
                    findViewById(R.id.alerts_ll_phone_notification).setVisibility(View.VISIBLE);
                }
            }

            // Sync the settings
            motionSwitch.setCheckedState(profile.bMotionDetection, false);

            // Mute is 1 only when the profile's value is exactly 1; any other value is stored as
            // 0.
            soundInfo.setVolumeMute(profile.iVolumeMute == 1 ? 1 : 0);
            soundSwitch.setCheckedState(profile.bSoundDetection && soundInfo.isSoundEnabled(), false);

            faceSwitch.setCheckedState(profile.bFaceDetection && !cameraInfo.needsFaceService(), false);

            phoneNotificationSwitch.setCheckedState(profile.bPhoneNotification, false);

            // 通知间隔
            if (profile.iNotificationInterval == 10) {
                notifyTimeText.setText(getString(R.string.notification_summary_time1));
            } else if (profile.iNotificationInterval == 30) {
                notifyTimeText.setText(getString(R.string.notification_summary_time2));
            } else if (profile.iNotificationInterval == 60) {
                notifyTimeText.setText(getString(R.string.notification_summary_time3));
            } else {
                notifyTimeText.setText("");
            }
            // Same visibility rules as initViews. A profile without support data keeps the row
            // unless the interval is 65535.
            if (profile.iNotificationInterval == 65535
                    || (profile.cSupport != null && !profile.cSupport.notificationInterval)) {
                // 如果不支持 就不显示了
                findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
            } else {
                if (profile.iNotificationInterval == 0) {
                    findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                    findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                    findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                    findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                    findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
                }
            }

            // 关闭时间
            scheduleList = new ArrayList<>();

            if (profile.cScheduleNotSendAlerts != null) {
                ValueInfo[] valueList = profile.cScheduleNotSendAlerts.valueList;
                if (valueList != null) {
                    ScheduleInfo scheduleInfo;
                    for (ValueInfo value : valueList) {
                        scheduleInfo = ScheduleInfo.fromValueInfo(value, cameraInfo);
                        scheduleList.add(scheduleInfo);

                    }
                }
            }
            if (AppConfig.useAutoTurnSchedule) {
                updateScheduleText(offAtText, scheduleList);

            } else {
                updateScheduleSummary(scheduleList);

            }

            // Stored after the interval text and ticks are drawn; sendSettingValue compares
            // against it later.
            notificationInterval = profile.iNotificationInterval;

            // Update the views enabled
            updateViewsEnabled(CameraManager.isCameraOnline(cameraInfo.getSrcId()));
        }
    }

    // Load profile
    private final BroadcastReceiver profileReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while finishing, without an action, or for a different
            // camera's source id.
            if (!isFinishing()) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && cameraInfo.getSrcId().equalsIgnoreCase(intent.getStringExtra("com.privarex.privarex.src"))) {
                    if (action.equalsIgnoreCase("com.privarex.privarex.getprofile")) {
                        // Need reload the profile
                        motionStatus = intent.getBooleanExtra("com.privarex.privarex.AlertsMotionStatus", false);
                        soundStatus = intent.getBooleanExtra("com.privarex.privarex.AlertsSoundStatus", false);
                        faceStatus = intent.getBooleanExtra("com.privarex.privarex.AlertsFaceStatus", false);
                        emailStatus = intent.getBooleanExtra("com.privarex.privarex.AlertsEmailStatus", false);
                        notificationInterval = intent.getIntExtra("com.privarex.privarex.NotificationInterval", 0);
                        // Phone notification
                        phoneNotificationStatus = intent.getBooleanExtra("com.privarex.privarex.AlertsPhoneNotification", false);
                        scheduleList = intent.getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");
                        muteScheduleList = intent.getParcelableArrayListExtra("com.privarex.privarex.muteScheduleList");
                        dateFormat = ScreenUtils.getDateFormat(CameraSettingNotificationActivity.this);

                        soundInfo = intent.getParcelableExtra("com.privarex.privarex.CameraSoundInfo");

                        supportNotificationInterval = intent.getBooleanExtra("com.privarex.privarex.SupportNotificationInterval", true);
                        supportFaceDetection = intent.getBooleanExtra("com.privarex.privarex.SupportFacedetection", true);
                        supportMotionDetection = intent.getBooleanExtra("com.privarex.privarex.SupportMotionDetection", true);
                        supportMotionSensitivity = intent.getBooleanExtra("com.privarex.privarex.SupportMotionSensitivity", true);
                        supportSoundDetection = intent.getBooleanExtra("com.privarex.privarex.SupportSoundDetection", true);


                        // refreshSettings redraws the switches, rows and interval from the new
                        // fields without sending anything. Calling onResume then redraws the
                        // schedule text and the recognized people.
                        refreshSettings();
                        onResume();
                    }
                }
            }
        }
    };
}
