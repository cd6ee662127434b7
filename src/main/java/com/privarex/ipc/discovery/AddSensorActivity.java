/*
 * Guides pairing a sensor with a gateway. At start, a background thread registers the sensor with
 * the gateway and lists the gateway's smart devices. The user then checks a confirm toggle and
 * presses next to reach a reset step, which starts a 60-second countdown and a SensorWaiter. A
 * Timer ticks the progress wheel once a second on the UI thread; when the wheel's callback sees
 * the count at zero, a handler message stops the timer and shows a failure dialog. Cancel returns
 * to the first step and resets the count, timer and waiter, and onDestroy stops the timer and
 * waiter too.
 */
package com.privarex.ipc.discovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.scene.DeviceInfo2;
import com.arcsoft.closeli.scene.SceneManager;
import com.arcsoft.closeli.scene.SmartDevice;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.privarex.widget.GroupTipsDialogBuilder;
import com.privarex.privarex.R;
import com.privarex.ipc.widget.ProgressWheel;
import com.privarex.ipc.widget.ProgressWheelCallBack;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddSensorActivity extends BaseActivity2 implements View.OnClickListener {
    Timer countdownTimer;
    /**
     * Seconds left: each tick shows this value and then decrements it, and resetToMatchStep sets
     * it back to 60.
     */
    int countdownSeconds = 60;
    private SensorWaiter sensorMatcher;
    /**
     * Written by the background thread in startSensorMatch.
     */
    List<SmartDevice> matchedDevices;
    Button nextButton;
    ProgressWheel progressWheel;
    private ToggleButton confirmToggle;
    /**
     * Device id of the gateway found for the scene id; stays null when no gateway is bound.
     */
    String gatewayId;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 is the timeout. The timer is cancelled and nulled before the dialog so no
            // more ticks arrive and a later countdown builds a new Timer.
            switch (msg.what) {
                case 1:
                    ScreenUtils.showToast(AddSensorActivity.this.getApplication(), AddSensorActivity.this.getString(R.string.add_sensor_match_success));
                    AddSensorActivity.this.finish();
                    return;
                case 2:
                    if (AddSensorActivity.this.countdownTimer != null) {
                        AddSensorActivity.this.countdownTimer.cancel();
                        AddSensorActivity.this.countdownTimer = null;
                    }
                    AddSensorActivity.this.showAddFailedDialog();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sensor);
        Intent intent = getIntent();
        if (intent != null) {
            String sensorType = intent.getStringExtra("com.privarex.privarex.sensorType");
            String sensorId = intent.getStringExtra("com.privarex.privarex.sceneid");
            // Registration starts only when both the sensor type and scene id extras are
            // non-empty.
            if (!TextUtils.isEmpty(sensorType) && !TextUtils.isEmpty(sensorId)) {
                startSensorMatch(sensorType, sensorId);
            }
        }
        initState();
        initViews();
    }

    private void initState() {
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks and the waiter so neither keeps running after the activity is destroyed.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
        if (this.sensorMatcher != null) {
            this.sensorMatcher.stop();
        }
        super.onDestroy();
    }

    private void startSensorMatch(final String sensorType, final String sensorId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread; the result of addSmartDevice is only logged, and nothing
                // happens beyond a log line when no gateway is found.
                DeviceInfo2 gateway = SceneManager.getGatewayBySceneId(sensorId);
                if (gateway != null) {
                    AddSensorActivity.this.gatewayId = gateway.getDeviceId();
                    AppLog.debug("AddSensorActivity", "add SmartDevice result:" + PurchaseApi.addSmartDevice(AccountManager.getToken(), sensorType, AddSensorActivity.this.gatewayId).ret);
                    SecurePreferences securePreferences = SecurePreferences.open(AddSensorActivity.this.getApplicationContext(), "GeneralInfo");
                    // Account for the device listing: the stored username, or the SmbPhoneNumber
                    // entry when that is null or empty.
                    String smbPhoneNumber = securePreferences.getString("com.privarex.privarex.username", null);
                    if (TextUtils.isEmpty(smbPhoneNumber)) {
                        smbPhoneNumber = securePreferences.getString("SmbPhoneNumber", null);
                    }
                    AddSensorActivity.this.matchedDevices = SceneManager.listSmartDevices(smbPhoneNumber, AddSensorActivity.this.gatewayId);
                    return;
                }
                AppLog.debug("AddSensorActivity", "no gateway bind");
            }
        }).start();
    }

    private void initViews() {
        findViewById(R.id.add_sensor_tv_not_blink_tips).setOnClickListener(this);
        findViewById(R.id.add_sensor_btn_back).setOnClickListener(this);
        this.nextButton = (Button) findViewById(R.id.add_sensor_btn_next_step);
        this.nextButton.setOnClickListener(this);
        this.confirmToggle = (ToggleButton) findViewById(R.id.add_sensor_tb_confirm);
        this.confirmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state only restyles the next button; onClick reads the toggle again
                // before acting.
                if (isChecked) {
                    AddSensorActivity.this.nextButton.setBackgroundResource(R.drawable.bg_add_sensor_next_step_p);
                } else {
                    AddSensorActivity.this.nextButton.setBackgroundResource(R.drawable.bg_add_sensor_next_step);
                }
            }
        });
        this.progressWheel = (ProgressWheel) findViewById(R.id.add_sensor_pw);
        this.progressWheel.setOnProgressWheelCallBack(new ProgressWheelCallBack() {
            @Override
            public void onCountdownTick(int time) {
                // The Timer does the counting; this wheel callback only checks the count, and at 0
                // or below sends timeout message 2.
                if (AddSensorActivity.this.countdownSeconds <= 0) {
                    AddSensorActivity.this.handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void showMatchHelp() {
        GroupTipsDialogBuilder gtb = new GroupTipsDialogBuilder(this);
        gtb.setTitle(R.string.add_sensor_tips).setMessage(R.string.add_sensor_match_mode_tips).setPositiveButton(R.string.add_sensor_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        gtb.create().show();
    }

    final void showAddFailedDialog() {
        GroupTipsDialogBuilder gtb = new GroupTipsDialogBuilder(this);
        gtb.setTitle(R.string.add_sensor_tips).setMessage(R.string.add_sensor_add_failed).setPositiveButton(R.string.add_sensor_readd_sensor, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddSensorActivity.this.finish();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        gtb.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_sensor_btn_back:
                finish();
                return;
            case R.id.add_sensor_tv_not_blink_tips:
                showMatchHelp();
                return;
            case R.id.add_sensor_btn_next_step:
                // Next does nothing until the confirm toggle is checked.
                if (this.confirmToggle != null && this.confirmToggle.isChecked()) {
                    showResetStep();
                    return;
                }
                return;
            // The cancel button gets this listener only in showResetStep.
            case R.id.add_sensor_btn_cancel:
                resetToMatchStep();
                return;
            default:
                return;
        }
    }

    private void showResetStep() {
        // Switches to the reset screen: toggle, tips and next are hidden and cancel is shown;
        // resetToMatchStep undoes each of these changes.
        this.confirmToggle.setVisibility(View.GONE);
        findViewById(R.id.add_sensor_tv_not_blink_tips).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.add_sensor_tv_context)).setText(R.string.add_sensor_reset_sensor);
        ((ImageView) findViewById(R.id.add_sensor_iv_gateway)).setImageResource(R.drawable.add_sensor_img2_n);
        this.nextButton.setVisibility(View.GONE);
        Button btnCancel = (Button) findViewById(R.id.add_sensor_btn_cancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(this);
        // The countdown and the waiter start together; resetToMatchStep and onDestroy stop both.
        startCountdown();
        this.sensorMatcher = new SensorWaiter(this);
        this.sensorMatcher.start();
    }

    private void startCountdown() {
        this.progressWheel.setVisibility(View.VISIBLE);
        this.progressWheel.startProgress();
        // Reuses a live Timer or makes a new one; a cancelled Timer cannot schedule again, which
        // is why each cancel path nulls it.
        if (this.countdownTimer == null) {
            this.countdownTimer = new Timer();
        }
        // First run at once, then every 1000 ms, with the UI work posted to the main thread.
        // Starting from 60, the first tick shows 60s and leaves 59, so 0s appears on the
        // sixty-first tick.
        this.countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AddSensorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AddSensorActivity.this.progressWheel != null) {
                            AddSensorActivity.this.progressWheel.stepProgress();
                            AddSensorActivity.this.progressWheel.setText(AddSensorActivity.this.countdownSeconds + "s");
                            AddSensorActivity.this.countdownSeconds--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void resetToMatchStep() {
        this.progressWheel.setVisibility(View.GONE);
        this.confirmToggle.setVisibility(View.VISIBLE);
        this.confirmToggle.setChecked(false);
        findViewById(R.id.add_sensor_tv_not_blink_tips).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.add_sensor_iv_gateway)).setImageResource(R.drawable.add_sensor_img_n);
        this.nextButton.setVisibility(View.VISIBLE);
        this.nextButton.setBackgroundResource(R.drawable.bg_add_sensor_next_step);
        findViewById(R.id.add_sensor_btn_cancel).setVisibility(View.GONE);
        // Back to the full 60 seconds so the next attempt starts over.
        this.countdownSeconds = 60;
        this.progressWheel.resetProgress();
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
        if (this.sensorMatcher != null) {
            this.sensorMatcher.stop();
        }
    }
}
