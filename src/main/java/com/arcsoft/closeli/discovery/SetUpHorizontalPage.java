/*
 * create() reads the intent, binds the views and listeners and opens on the intro; resume and
 * pause pair the network-state receiver, and destroy stops the timer, the search and the camera
 * listener. The step field drives which view shows: setStep switches the views, while gotoNextStep
 * and handleBackPressed move along the SetupStep order. showQrcodeView arms a timeout message on
 * the handler and, for a new camera, a cloud poll whose hit leads to registerCamera, a firmware
 * check and finally handleResult. The listener objects built in create() are given this page and
 * work on its package-visible fields.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.arcsoft.base.page.SetupController;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.QrcodeInfo;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.widget.KeyboardListener;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.CheckCameraRet;
import com.arcsoft.esd.DeviceInfo;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The setup wizard page that DeviceSetupActivity hosts. From the intro it steps through preparing
 * the camera and typing the Wi-Fi network to a QR code that the camera reads; it then waits for a
 * camera that is not in the list yet to report in (online on the message connection, or listed by
 * the cloud), checks its firmware and shows the result, where the camera's name and time zone are
 * set. With a camera's id ("src") it only moves that camera to another network.
 */
public class SetUpHorizontalPage extends SetupController {
    /** How long the page waits for the camera after showing the code. */
    static final long SETUP_TIMEOUT = 180000L;
    /**
     * Pause between two cloud list queries in the search loop; a stopped search ends after this
     * sleep at the latest, or at once when cancel interrupts it.
     */
    private static final long SEARCH_INTERVAL = 2000L;

    final Activity activity;
    final View contentView;
    /**
     * Message 4 on this handler is the setup timeout; each path that ends the waiting removes it.
     */
    final Handler handler = new SetUpHorizontalPageUiUpdateHandler(this);
    /**
     * Set by destroy(); the search result and registerCamera check it so nothing more happens once
     * the page is gone.
     */
    boolean finished;
    boolean destroyed;
    boolean active;
    View introView;
    View indicatorLayout;
    View prepareView;
    View step5View;
    View step6View;
    View qrcodePage;
    View resultView;
    EditText wifiNameEdit;
    EditText wifiPasswordEdit;
    ListView wifiListView;
    View wifiPasswordTip;
    CheckBox hiddenCheck;
    boolean keyboardShown;
    boolean keepNameFocus;
    boolean layoutPending;
    boolean animating;
    final ScrollHelper scrollHelper = new ScrollHelper();
    /**
     * Volatile because the background loop compares it with itself: setting it to null or to a
     * newer task ends the old loop at its next check.
     */
    volatile BackgroundTask<Void, Void, DeviceInfo> searchTask;
    /**
     * True when the intent gave no camera id; cameraId then starts empty and is filled with the
     * first found camera's id.
     */
    boolean addingNewCamera;
    String cameraId;
    String cameraName;
    String timezone;
    /** The cameras of the list when the page opened: a camera that reports in and is not one of them is new. */
    List<CameraInfo> cameraList;
    /**
     * Holds each camera the search finds; foundIds keeps their ids.
     */
    final List<DeviceInfo> foundCameras = new ArrayList<DeviceInfo>();
    final Set<String> foundIds = new HashSet<String>();
    int imageWidth;
    boolean upgradeRequired;
    final Date startTime = new Date();

    /**
     * Null while the intro shows; otherwise the wizard step whose view is visible.
     */
    private SetupStep step;
    private QrcodeGenerator qrcodeGenerator;
    /**
     * The last code made by connectWifi; while it is set, the intro offers to show it again.
     */
    private QrcodeInfo qrcodeInfo;
    private ProgressDialog progressDialog;
    /**
     * Lets registerCamera process only the first report in each waiting phase; showQrcodeView
     * clears it.
     */
    private boolean registering;
    /**
     * Network names from the last scan, without repeats; the list behind networkAdapter.
     */
    private final ArrayList<String> networks = new ArrayList<String>();
    private ArrayAdapter<String> networkAdapter;
    private final SetUpHorizontalPageNetworkStateReceiver networkReceiver = new SetUpHorizontalPageNetworkStateReceiver(this);
    private final SetUpHorizontalPageCameraEventListener cameraListener = new SetUpHorizontalPageCameraEventListener(this);
    private final KeyboardListener keyboardListener = new SetUpHorizontalPageKeyboardVisibilityListener(this);

    public SetUpHorizontalPage(Activity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    /** Keeps the network name field above the soft keyboard. */
    final class ScrollHelper {
        /**
         * Posting runs the scroll after the pending layout so the offsets read are current; the
         * target is the Wi-Fi page's top plus the field's top inside its parent.
         */
        void scroll() {
            final ScrollView scroll = (ScrollView) findView(R.id.setup_scroll);
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.smoothScrollTo(0, step5View.getTop() + wifiNameEdit.getTop());
                }
            });
        }
    }

    View findView(int id) {
        return contentView.findViewById(id);
    }

    String getString(int id) {
        return activity.getString(id);
    }

    @Override
    public void create() {
        Intent intent = activity.getIntent();
        cameraId = intent.getStringExtra("com.privarex.privarex.src");
        // No camera id means adding a new camera; an id means only moving that camera to another
        // network.
        addingNewCamera = TextUtils.isEmpty(cameraId);
        if (addingNewCamera) {
            // Empty rather than null so the search's onPostExecute can test it and take the found
            // camera's id.
            cameraId = "";
        }
        cameraName = intent.getStringExtra("com.privarex.privarex.devicename");
        if (TextUtils.isEmpty(cameraName)) {
            cameraName = getString(R.string.setup_default_camera_name);
        }
        // The phone's zone is the default; the result page can change it before it is sent.
        timezone = TimeZone.getDefault().getID();
        // A copy taken now, so cameras that reach the manager later still count as new for
        // isNewCamera.
        cameraList = new ArrayList<CameraInfo>(CameraManager.getInstance().getCameras());

        introView = findView(R.id.setup_intro);
        indicatorLayout = findView(R.id.setup_indicator);
        prepareView = findView(R.id.setup_prepare);
        step5View = findView(R.id.setup_step5_page);
        step6View = findView(R.id.setup_step6_page);
        // The QR code page is the step-6 view; showQrcodeView finds its parts through this alias.
        qrcodePage = step6View;
        resultView = findView(R.id.setup_result);
        wifiNameEdit = (EditText) findView(R.id.setup_wifi_name);
        wifiPasswordEdit = (EditText) findView(R.id.setup_wifi_password);
        wifiListView = (ListView) findView(R.id.setup_wifi_list);
        wifiPasswordTip = findView(R.id.setup_wifi_password_tip);
        hiddenCheck = (CheckBox) findView(R.id.setup_wifi_hidden_check);

        findView(R.id.setup_intro_add).setOnClickListener(new SetUpHorizontalPageIntroAddCameraClickListener(this));
        findView(R.id.setup_intro_show_code).setOnClickListener(new SetUpHorizontalPageShowQrcodeClickListener(this));
        findView(R.id.setup_prepare_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextStep();
            }
        });
        findView(R.id.setup_wifi_next).setOnClickListener(new SetUpHorizontalPageWifiNextClickListener(this));
        findView(R.id.setup_wifi_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles the list: it opens when hidden and closes when shown, keeping
                // the field's current focus state.
                setNameFocus(SetUpHorizontalPage.this, wifiNameEdit.isFocused(), wifiListView.getVisibility() != View.VISIBLE);
            }
        });
        wifiNameEdit.setOnFocusChangeListener(new SetUpHorizontalPageWifiNameFocusListener(this));
        wifiNameEdit.setOnTouchListener(new SetUpHorizontalPageWifiNameTouchListener(this));
        wifiPasswordEdit.setOnFocusChangeListener(new SetUpHorizontalPageWifiPasswordFocusListener(this));
        hiddenCheck.setOnClickListener(new SetUpHorizontalPageHiddenCheckClickListener(this));
        findView(R.id.setup_wifi_hidden_label).setOnClickListener(new SetUpHorizontalPageHiddenLabelClickListener(this));
        networkAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, networks);
        wifiListView.setAdapter(networkAdapter);
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wifiNameEdit.setText(networks.get(position));
                // A picked network fills the name field and closes the list.
                setNameFocus(SetUpHorizontalPage.this, false, false);
            }
        });
        findView(R.id.scan_qrcode_suc_next).setOnClickListener(new SetUpHorizontalPageScanSuccessNextClickListener(this));
        findView(R.id.setup_result_name).setOnClickListener(new SetUpHorizontalPageEditDeviceNameClickListener(this));
        findView(R.id.setup_result_timezone).setOnClickListener(new SetUpHorizontalPageEditTimezoneClickListener(this));
        findView(R.id.setup_result_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTimezone();
            }
        });
        findView(R.id.setup_result_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry returns to the network step so a corrected name or password can make a new
                // code.
                setStep(SetUpHorizontalPage.this, SetupStep.Step_Wifi);
            }
        });
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new SetUpHorizontalPageQrcodePanelLayoutListener(this));
        step5View.getViewTreeObserver().addOnGlobalLayoutListener(new SetUpHorizontalPageStep5WidthLayoutListener(this));
        step6View.getViewTreeObserver().addOnGlobalLayoutListener(new SetUpHorizontalPageStep6WidthLayoutListener(this));
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Only height changes are passed on to the keyboard listener; width-only changes
                // are ignored.
                if (bottom - top != oldBottom - oldTop) {
                    keyboardListener.onKeyboardVisibilityChanged(right - left, bottom - top, oldRight - oldLeft,
                            oldBottom - oldTop);
                }
            }
        });
        qrcodeGenerator = new QrcodeGenerator(activity, (android.widget.ImageView) findView(R.id.setup_qrcode_image));
        P2pManager.addListener(cameraListener);

        introView.setVisibility(View.VISIBLE);
        // Hidden at start because no code exists yet; handleBackPressed shows it once one has been
        // made.
        findView(R.id.setup_intro_show_code).setVisibility(View.GONE);
        ((TextView) findView(R.id.setup_intro_text)).setText(addingNewCamera ? getString(R.string.setup_intro_add)
                : activity.getString(R.string.setup_intro_change_wifi, cameraName));
        prepareView.setVisibility(View.GONE);
        step5View.setVisibility(View.GONE);
        step6View.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        indicatorLayout.setVisibility(View.GONE);
        // force true: the field takes the phone's current network even if it already had text.
        refreshNetworkState(true);
    }

    @Override
    public void resume() {
        active = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.privarex.NetworkStateChanged");
        filter.addAction("com.privarex.privarex.NetworkConnectedChanged");
        // Must stay paired with pause(): unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        activity.registerReceiver(networkReceiver, filter);
    }

    @Override
    public void pause() {
        active = false;
        activity.unregisterReceiver(networkReceiver);
    }

    @Override
    public void destroy() {
        finished = true;
        destroyed = true;
        // Clears the pending timeout so it cannot fire after destroy.
        handler.removeCallbacksAndMessages(null);
        stopSearch();
        hideProgress();
        P2pManager.removeListener(cameraListener);
        qrcodeGenerator.release();
    }

    /** Back goes one step back; from the first step to the intro. */
    @Override
    public boolean handleBackPressed() {
        // False hands Back to the host: on the intro (no step) and on the result page there is no
        // earlier step to go to.
        if (step == null || step == SetupStep.Step_Result) {
            return false;
        }
        // Leaving the code page ends the wait: the timeout and search stop before the step
        // changes.
        handler.removeMessages(4);
        stopSearch();
        if (step == SetupStep.Step_Prepare0) {
            step = null;
            prepareView.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
            introView.setVisibility(View.VISIBLE);
            findView(R.id.setup_intro_show_code).setVisibility(qrcodeInfo != null ? View.VISIBLE : View.GONE);
        } else {
            // Relies on SetupStep's declaration order: the previous ordinal is the previous page.
            setStep(this, SetupStep.values()[step.ordinal() - 1]);
        }
        return true;
    }

    static void setStep(SetUpHorizontalPage page, SetupStep step) {
        page.step = step;
        page.prepareView.setVisibility(step == SetupStep.Step_Prepare0 ? View.VISIBLE : View.GONE);
        page.step5View.setVisibility(step == SetupStep.Step_Wifi ? View.VISIBLE : View.GONE);
        page.step6View.setVisibility(step == SetupStep.Step_Qrcode ? View.VISIBLE : View.GONE);
        page.resultView.setVisibility(step == SetupStep.Step_Result ? View.VISIBLE : View.GONE);
        // The step text shows ordinal+1 of Step_Result's ordinal, so the result page itself is not
        // counted; were Step_Result at ordinal 3, Step_Wifi at ordinal 1 would read as step 2 of
        // 3.
        page.indicatorLayout.setVisibility(step == SetupStep.Step_Result ? View.GONE : View.VISIBLE);
        ((TextView) page.findView(R.id.setup_step_text)).setText(
                page.activity.getString(R.string.setup_step_of, step.ordinal() + 1, SetupStep.Step_Result.ordinal()));
    }

    void gotoNextStep() {
        // Needs step to be set. From the network step the code page opens through showQrcodeView,
        // which starts the timeout and search; other steps only advance by one ordinal.
        if (step == SetupStep.Step_Wifi) {
            showQrcodeView(this, qrcodePage.findViewById(R.id.qrcode_scaning));
        } else {
            setStep(this, SetupStep.values()[step.ordinal() + 1]);
        }
    }

    /** Shows the QR code page with the given part of it and waits for the camera. */
    static void showQrcodeView(SetUpHorizontalPage page, View view) {
        page.introView.setVisibility(View.GONE);
        setStep(page, SetupStep.Step_Qrcode);
        // view is the part of the code page to reveal, such as the scanning panel; the success and
        // timeout panels are hidden on each entry.
        view.setVisibility(View.VISIBLE);
        page.findView(R.id.scan_qrcode_suc).setVisibility(View.GONE);
        page.findView(R.id.scan_qrcode_timeout).setVisibility(View.GONE);
        // Cleared so that a camera report in this new waiting phase is handled again.
        page.registering = false;
        page.handler.removeMessages(4);
        // Re-armed on each entry: the earlier timeout is removed first, so only one is pending,
        // 180 s from now.
        page.handler.sendEmptyMessageDelayed(4, SETUP_TIMEOUT);
        // Only a new camera is looked for in the cloud list; a network change does not poll.
        if (page.addingNewCamera) {
            page.startSearch();
        }
    }

    /** The code on show is that of the network typed now. */
    boolean hasWifiSettings() {
        // Compares against a code built from the fields right now, so editing the name or password
        // after making the code turns this false.
        return qrcodeInfo != null && qrcodeInfo.equals(makeQrcodeInfo());
    }

    private QrcodeInfo makeQrcodeInfo() {
        QrcodeInfo info = new QrcodeInfo();
        info.setAccount(AccountManager.getCurrentAccount());
        info.setToken(AccountManager.getToken());
        info.setProductCode(AppConfig.productType.getCode());
        // A network change carries the camera's id; a new camera has none.
        info.setSceneId(addingNewCamera ? null : cameraId);
        info.setWifi(wifiNameEdit.getText().toString(), wifiPasswordEdit.getText().toString());
        return info;
    }

    /** Makes the code that gives the camera the network and the account, and shows it. */
    void connectWifi() {
        // Kept so hasWifiSettings and the intro's show-code button can use it later.
        qrcodeInfo = makeQrcodeInfo();
        qrcodeGenerator.generate(qrcodeInfo, addingNewCamera);
        gotoNextStep();
    }

    /** Fills the network name with the phone's Wi-Fi (where the field is empty or force is set) and lists the networks in reach. */
    void refreshNetworkState(boolean force) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return;
        }
        String ssid = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getSSID();
        // getSSID wraps a UTF-8 name in double quotes, so "Home" with quotes becomes Home; the
        // length check keeps a lone quote from reaching substring(1, 0).
        if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // Android reports <unknown ssid> when the name is not available; that value and empty
        // names never overwrite the field. Without force, only an empty field is filled, so a
        // typed name survives.
        if (!TextUtils.isEmpty(ssid) && !"<unknown ssid>".equals(ssid)
                && (force || TextUtils.isEmpty(wifiNameEdit.getText()))) {
            wifiNameEdit.setText(ssid);
        }
        // Rebuilt from the latest scan each call; several access points of one network appear
        // once, and empty names are skipped.
        networks.clear();
        List<ScanResult> results = wifi.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (!TextUtils.isEmpty(r.SSID) && !networks.contains(r.SSID)) {
                    networks.add(r.SSID);
                }
            }
        }
        networkAdapter.notifyDataSetChanged();
    }

    /** Marks the name field as focused or not, and opens or closes the list of networks. */
    static void setNameFocus(SetUpHorizontalPage page, boolean focused, boolean showList) {
        page.wifiNameEdit.setSelected(focused);
        // Opening is immediate; closing fades the list out over 200 ms and hands the end of the
        // fade to the collapse animation listener.
        if (showList) {
            page.wifiListView.setVisibility(View.VISIBLE);
            page.wifiPasswordTip.setVisibility(View.VISIBLE);
            page.step5View.findViewById(R.id.edittext_divider).setVisibility(View.GONE);
        } else if (page.wifiListView.getVisibility() == View.VISIBLE && !page.animating) {
            Animation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(200);
            fade.setAnimationListener(new SetUpHorizontalPageWifiListCollapseAnimationListener(page));
            page.wifiListView.startAnimation(fade);
        }
    }

    void hideSoftKeyboard() {
        ScreenUtils.hideKeyboard(activity, wifiNameEdit);
    }

    /** Looks in the cloud's list, every two seconds, for a camera (not a gateway or sensor) that the camera list did not hold. */
    private void startSearch() {
        // Any running search is stopped first, so at most one loop polls at a time.
        stopSearch();
        searchTask = new BackgroundTask<Void, Void, DeviceInfo>() {
            @Override
            protected DeviceInfo doInBackground(Void... params) {
                // Loops while this task is still the current one; stopSearch or a newer task ends
                // it.
                while (searchTask == this) {
                    java.util.LinkedHashMap<String, DeviceInfo> devices = PurchaseApi.getDeviceList(true);
                    if (devices != null) {
                        for (DeviceInfo d : devices.values()) {
                            // Returns the first new camera in the reply's order; later ones in the
                            // same reply are not looked at.
                            if (isNewCamera(d.sDeviceID)) {
                                return d;
                            }
                        }
                    }
                    try {
                        Thread.sleep(SEARCH_INTERVAL);
                    } catch (InterruptedException e) {
                        // cancel(true) interrupts the sleep, and the task then ends with null.
                        return null;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(DeviceInfo found) {
                // A null result, a destroyed page or a replaced task is dropped, so a stale search
                // cannot register a camera.
                if (found == null || finished || searchTask != this) {
                    return;
                }
                searchTask = null;
                foundCameras.add(found);
                foundIds.add(found.sDeviceID);
                // Only a new-camera setup has an empty id; the found camera becomes the one being
                // set up.
                if (TextUtils.isEmpty(cameraId)) {
                    cameraId = found.sDeviceID;
                }
                registerCamera();
            }
        };
        searchTask.execute();
    }

    private void stopSearch() {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    private boolean isNewCamera(String id) {
        // The id must be exactly four word characters, then S_, then anything: "ab12S_x" passes
        // and "abc12S_x" fails, since matches() needs the whole string to fit.
        if (!id.matches("\\w{4}+S_.*")) {
            return false;
        }
        // Compared without regard to case against the snapshot from create(); a match means the
        // camera was already there.
        for (CameraInfo c : cameraList) {
            if (c.getId().equalsIgnoreCase(id)) {
                return false;
            }
        }
        return true;
    }

    /** The new camera reported in: the page stops waiting and checks its firmware. */
    void registerCamera() {
        // Also does nothing after destroy; registering stays set until showQrcodeView clears it.
        if (registering || finished) {
            return;
        }
        registering = true;
        // The camera has reported in, so the timeout and poll end before the firmware check.
        handler.removeMessages(4);
        stopSearch();
        startFirmwareCheck();
    }

    void startFirmwareCheck() {
        findView(R.id.scan_qrcode_suc).setVisibility(View.GONE);
        showProgress();
        // The result comes back through the listener, which is given this page.
        AppUpdater.checkCameraStatus(cameraId, new SetUpHorizontalPageCameraCheckResultListener(this));
    }

    /** A camera whose firmware is not the latest is updated before it is used. */
    void processCameraCheck(CheckCameraRet ret) {
        // True only if the check did not fail, the firmware is not the newest and a version is
        // given; a null result counts as no upgrade.
        upgradeRequired = ret != null && ret.iFailFlag == 0 && ret.iNewest == 0 && !TextUtils.isEmpty(ret.sVersion);
        if (upgradeRequired) {
            hideProgress();
            findView(R.id.scan_qrcode_suc).setVisibility(View.VISIBLE);
        }
    }

    /** Shows the result page; a camera added successfully goes into the camera list. */
    static void handleResult(SetUpHorizontalPage page, SetupResult result) {
        // Stops every kind of waiting first so that no late timeout or search result can override
        // the result page.
        page.stopSearch();
        page.handler.removeMessages(4);
        page.hideProgress();
        setStep(page, SetupStep.Step_Result);
        boolean ok = result == SetupResult.Successed;
        ((TextView) page.findView(R.id.setup_result_message)).setText(ok
                ? page.activity.getString(R.string.setup_result_success, page.cameraName)
                : page.getString(R.string.setup_result_failed));
        ((TextView) page.findView(R.id.setup_result_name)).setText(page.cameraName);
        ((TextView) page.findView(R.id.setup_result_timezone)).setText(page.timezone);
        // The name row shows only for a newly added camera; for a network change, only the time
        // zone row shows on success.
        page.findView(R.id.setup_result_name).setVisibility(ok && page.addingNewCamera ? View.VISIBLE : View.GONE);
        page.findView(R.id.setup_result_timezone).setVisibility(ok ? View.VISIBLE : View.GONE);
        page.findView(R.id.setup_result_done).setVisibility(ok ? View.VISIBLE : View.GONE);
        page.findView(R.id.setup_result_retry).setVisibility(ok ? View.GONE : View.VISIBLE);
        // The AddCamera broadcast, with the id, name and a success flag, goes out only for a newly
        // added camera.
        if (ok && page.addingNewCamera) {
            Intent intent = new Intent("com.privarex.privarex.AddCamera");
            intent.putExtra("com.privarex.privarex.src", page.cameraId);
            intent.putExtra("com.privarex.privarex.Title", page.cameraName);
            intent.putExtra("com.privarex.privarex.ConfigResult", true);
            page.activity.sendBroadcast(intent);
        }
    }

    /** A camera that changed its network without being added: the result is a success. */
    void onSetupSuccess() {
        handleResult(this, SetupResult.Successed);
    }

    /** Done on the result page: the camera gets the time zone, and the page closes once it took it. */
    private void sendTimezone() {
        // The progress stays up until a callback ends it; both callbacks are given this page.
        showProgress();
        // The channel follows AppConfig.usePurchase: the purchase API or an XMPP request, each
        // carrying the same command number and the time zone id.
        if (AppConfig.usePurchase) {
            PurchaseApi.send(cameraId, 1824, timezone, new SetUpHorizontalPageTimezonePurchaseCallback(this));
        } else {
            XmppSender.send(cameraId, new XmppRequest(1824, 1, timezone), new SetUpHorizontalPageTimezoneXmppCallback(this));
        }
    }

    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens and empty results change nothing. requestCode is not checked: any
        // returned name or time zone extra is applied and shown.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (data.hasExtra("com.privarex.privarex.devicename")) {
            cameraName = data.getStringExtra("com.privarex.privarex.devicename");
            ((TextView) findView(R.id.setup_result_name)).setText(cameraName);
        }
        if (data.hasExtra("com.privarex.privarex.timezone")) {
            timezone = data.getStringExtra("com.privarex.privarex.timezone");
            ((TextView) findView(R.id.setup_result_timezone)).setText(timezone);
        }
    }

    void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // force false: after a permission answer, the scan list and the network name are read
        // again without overwriting a name the user typed.
        refreshNetworkState(false);
    }

    private void showProgress() {
        // At most one dialog exists at a time, and none is shown on a finishing activity; it is
        // not cancelable, so it stays until hideProgress.
        if (progressDialog == null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, getString(R.string.connecting_message), true, false);
        }
    }

    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulled so the next showProgress makes a new dialog.
            progressDialog = null;
        }
    }

    static void showAlert(SetUpHorizontalPage page, String title, int message) {
        // Skipped on a finishing activity, whose window can no longer show a dialog.
        if (!page.activity.isFinishing()) {
            DialogBuilder.newDialog(page.activity).setTitle(title).setMessage(message)
                    .setPositiveButton(R.string.btn_ok, null).create().show();
        }
    }

    void showConfirmDialog(int title, int message, boolean cancelable, DialogInterface.OnClickListener listener) {
        if (!activity.isFinishing()) {
            DialogBuilder.newDialog(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                    .setPositiveButton(R.string.btn_ok, listener).create().show();
        }
    }
}
