/*
 * Shows the waiting step of adding a device or changing a camera's Wi-Fi, and starts the binding
 * work. Becoming visible starts binding, registers a WaitingCameraListener with the p2p
 * CameraManager for device type 0 and starts the loading animation; becoming hidden undoes these.
 * Binding runs through CameraWaiter or GatewayWaiter objects, or through blocking server calls on
 * a plain thread. Results reach the result page through WaitingHandler messages 1, 2 and 3.
 * pendingCameraId and cameraInfo are shared with the listener and the handler.
 */
package com.privarex.ipc.discovery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.scene.GatewayInfo;
import com.arcsoft.closeli.scene.SceneManager;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.esd.Ret_CourseInfo;
import com.arcsoft.slink.Slink;
import com.privarex.privarex.R;
import com.privarex.ipc.widget.WaveView;

import java.util.List;

/**
 * 添加设备-等待连接，界面只负责显示
 */
public class WaitingFragment extends BaseFragment {
    /**
     * Built with the no-argument Handler constructor, so its messages are handled on the looper of
     * the thread that builds the fragment, even when the bind threads post them.
     */
    Handler handler = new WaitingHandler(this);
    Slink slink;
    List<GatewayInfo> gatewayList;//用来判断是否添加新的网关的list
    /**
     * Id of the device the wait is about: preset from cameraInfo when changing Wi-Fi, null when
     * adding a camera, and filled in later by WaitingCameraListener.
     */
    String pendingCameraId;
    CameraInfo cameraInfo;

    @Override
    public String getType() {
        return "waiting";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startBinding();
            // Only device type 0 registers for p2p camera events; gateways get no listener.
            if(getController().getDeviceType() == 0) {
                CameraManager.addListener(listener);
            }
            if(loadingImage != null){
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_counterclockwise);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                loadingImage.startAnimation(operatingAnim);
            }
            if (loadingView != null && waveView != null) {
                // Setup modes 1 and 2 show the wave view and hide the rotating image; other modes
                // show the image.
                if (getController().getSetupMode() == 1 || getController().getSetupMode() == 2) {
                    waveView.setVisibility(View.VISIBLE);
                    waveView.setMbStartWaving(true);
                    loadingImage.setVisibility(View.GONE);
                } else {
                    waveView.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Hiding the page mirrors the visible branch: the listener is removed, both waiters
            // are stopped and the animation is cancelled.
            if(getController().getDeviceType() == 0) {
                CameraManager.removeListener(listener);
            }
            cancelBinding();
            if(loadingImage != null){
                Animation animation = loadingImage.getAnimation();
                if(animation != null) animation.cancel();
                loadingImage.clearAnimation();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_camera_waiting, null);
        // When changing Wi-Fi, the camera being changed gives both cameraInfo and the id
        // WaitingCameraListener will match against.
        if (!getController().isAddNewCamera()) {//更改WIFI
            cameraInfo = getController().getCameraInfo();
            pendingCameraId = cameraInfo.getDeviceId();
        } else {//添加摄像头
            cameraInfo = null;
            pendingCameraId = null;
        }
        initViews();
        return rootView;
    }

    private ImageView loadingImage;
    private View loadingView;
    private WaveView waveView;

    private void initViews() {
        loadingImage = (ImageView) findViewById(R.id.add_camera_waiting_iv_loading);
        if (loadingImage != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_counterclockwise);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            loadingImage.startAnimation(operatingAnim);
        }

        loadingView = findViewById(R.id.add_camera_waiting_loading_view);
        waveView = (WaveView) findViewById(R.id.add_camera_waiting_wave_view);
        if (getController().getSetupMode() == 1 || getController().getSetupMode() == 2) {
            waveView.setVisibility(View.VISIBLE);
            waveView.setMbStartWaving(true);
            loadingView.setVisibility(View.GONE);
        } else {
            waveView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelBinding();
        // The listener is removed even for device types that never added it.
        CameraManager.removeListener(listener);
    }

    /**
     * 线程：开始绑定
     */
    private CameraWaiter bindTask;
    private GatewayWaiter gatewayBindTask;

    /**
     * Picks the binding path from the flow, device type and setup mode. Example: adding a type 0
     * camera in mode 2 starts the wired bind thread, then falls through and also starts a
     * CameraWaiter. A type 1 gateway takes one of its two paths and returns. Every other case,
     * including changing Wi-Fi, only starts a CameraWaiter.
     */
    private void startBinding() {
        if (getController().isAddNewCamera()) {
            // The server calls of a wired bind block, so they run on a thread of their own.
            if (getController().getSetupMode() == 2 && getController().getDeviceType() == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bindWiredCamera();
                    }
                }).start();
            } else if (getController().getDeviceType() == 1) {
                //此设备是网关
                if (getController().getSetupMode() == 2) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            bindGatewayWired();
                        }
                    }).start();
                    return;
                } else {
                    AppLog.d("AddCameraWaitingFragment", "bind gateway by SmartLink");
                    gatewayBindTask = new GatewayWaiter(this);
                    gatewayBindTask.start();
                    return;
                }
            }
        }
        // Earlier waiters are stopped first, so a repeated call does not leave an older
        // CameraWaiter running.
        cancelBinding();
        bindTask = new CameraWaiter(this);
        bindTask.start();
    }

    /**
     * Either field may be null; each running waiter is stopped and its field cleared.
     */
    final void cancelBinding() {
        if (bindTask != null) {
            bindTask.stop();
            bindTask = null;
        }
        if (gatewayBindTask != null) {
            gatewayBindTask.stop();
            gatewayBindTask = null;
        }
    }


    /**
     * Runs on startBinding's thread.
     */
    private void bindWiredCamera() {

        String macAddress = getController().getMacAddress();//获取Mac地址 此处应该是有线摄像头的mac地址
        AppLog.d("AddCameraWaitingFragment", "macAddress is : " + macAddress);
        if (TextUtils.isEmpty(macAddress)) {
            AppLog.d("AddCameraWaitingFragment", "bindC20TypeCamera macAddress is null");
            return;
        }
        SecurePreferences prefs = SecurePreferences.open(context, "GeneralInfo");
        String account = prefs.getString("com.privarex.privarex.username", null);
        String smbPhoneNumber = prefs.getString("SmbPhoneNumber", null);
        // A stored SmbPhoneNumber overrides the username as the account here, while
        // bindGatewayWired uses it only when the username is empty.
        if (!TextUtils.isEmpty(smbPhoneNumber)) {
            account = smbPhoneNumber;
        }
        AppLog.d("AddCameraWaitingFragment", "account is : " + account);
        String shortToken = prefs.getString("com.privarex.privarex.shorttoken", null);
        // Without a short token the wait ends at once: pending messages are dropped, and message 2
        // shows result 65534.
        if (TextUtils.isEmpty(shortToken)) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(2);
            AppLog.d("AddCameraWaitingFragment", "token is null!");
            return;
        }
        AppLog.d("AddCameraWaitingFragment", "shortToken is : ******");
        Ret_CourseInfo ret = PurchaseApi.bindWiredCamera(account, shortToken, macAddress);
        AppLog.d("AddCameraWaitingFragment", "BindWiredCameraInfo return value is : " + ret.ret + " , sData is " + ret.sData);
        // Success only logs; this method posts nothing, so the page stays until another path posts
        // a result.
        if (ret.ret == 0) {
            //绑定成功
            AppLog.d("AddCameraWaitingFragment", "BindWiredCameraInfo success!");
        } else {
            switch (ret.ret) {
                // 5018 and unknown codes are ignored here, and the wait goes on.
                case 5018:
                    break;
                // 5019 ends the wait: the masked old number goes to the controller, and message 3
                // carries 5019, which ResultFragment shows as already registered.
                case 5019: {
                    handler.removeCallbacksAndMessages(null);
                    String oldMobile = ret.sData;
                    if (!TextUtils.isEmpty(oldMobile) && oldMobile.length() == 11) {
                        String maskNumber = oldMobile.substring(0, 3) + "XXXX" + oldMobile.substring(7);
                        oldMobile = maskNumber;
                    }
                    getController().setOldMobile(oldMobile);
                    Message msg = handler.obtainMessage(3);
                    msg.arg1 = ret.ret;
                    msg.sendToTarget();
                    return;
                }
                default:
                    break;//绑定失败，失败原因未知
            }
        }

    }

    /**
     * Runs on startBinding's thread. It binds a wired gateway on the server and starts a
     * GatewayWaiter only when the call returns 0; a missing mac address or scene id, or a failed
     * bind, just logs and returns, leaving the page waiting.
     */
    private void bindGatewayWired() {
        String macAddress = getController().getMacAddress();
        AppLog.d("AddCameraWaitingFragment", "Gateway macAddress is : " + macAddress);
        if (TextUtils.isEmpty(macAddress)) {
            AppLog.d("AddCameraWaitingFragment", "bindGateWayWired macAddress is null");
            return;
        }
        SecurePreferences prefs = SecurePreferences.open(context, "GeneralInfo");
        String phoneNumber = prefs.getString("com.privarex.privarex.username", null);
        String shortToken = prefs.getString("com.privarex.privarex.shorttoken", null);
        if (TextUtils.isEmpty(shortToken)) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(2);
            AppLog.d("AddCameraWaitingFragment", "shortToken is null!");
            return;
        }
        AppLog.d("AddCameraWaitingFragment", "shortToken is : ******");
        String sUserName = "";
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = prefs.getString("SmbPhoneNumber", null);
        }
        sUserName = phoneNumber;

        // getCameraInfo must return non-null here; its scene id is the device id sent to the
        // server.
        String devId = getController().getCameraInfo().getSceneId();
        if (TextUtils.isEmpty(devId)) {
            AppLog.d("AddCameraWaitingFragment", "scene id is null");
            return;
        }
        gatewayList = SceneManager.listScenes(phoneNumber);
        if (null != gatewayList) {
            AppLog.d("AddCameraWaitingFragment", "Current Gateway size: " + gatewayList.size());
        } else {
            AppLog.d("AddCameraWaitingFragment", "Current Gateway is null");
        }
        int ret = PurchaseApi.bindWiredGateway(shortToken, sUserName, macAddress, devId);
        if (ret == 0) {
            gatewayBindTask = new GatewayWaiter(this);
            gatewayBindTask.start();
        } else {
            AppLog.d("AddCameraWaitingFragment", "GateWayWiredBind failed, retValue is:" + ret);
        }

    }

    /**
     * 将byte数组转换为字符串输出，同时每三十二个byte换行
     *
     * @param arr byte数组
     * @return 字符串
     */
    String bytesToString(byte[] arr) {
        // Each byte prints as its signed decimal value followed by a space, with a newline after
        // every 32nd byte; e.g. {1, -1} gives "1 -1 ", and byte 0xFF prints as -1.
        String result = "";
        for (int i = 0; i < arr.length; i++) {
            String temString = (int) arr[i] + "";
            result += temString + " ";

            if ((i + 1) % 32 == 0) {
                result += "\n";
            }
        }
        return result;
    }

    private CameraListener listener = new WaitingCameraListener(this);

}
