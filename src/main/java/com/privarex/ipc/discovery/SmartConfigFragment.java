/*
 * Shows the scan step of adding a device. A SurfaceView previews the phone camera, decoding runs
 * through a DecodeHandler, and a decoded non-empty text becomes the device id before the flow
 * moves to the waiting page. The camera is opened and closed through ScanHandler messages posted
 * after 100 ms and 200 ms, while surfaceCreated and initScanner decide when opening may start.
 * initScanner needs the view to exist, because it looks up every view; stopScanner undoes the
 * decoder and camera, and it runs on decode, surface loss and destroy.
 */
package com.privarex.ipc.discovery;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.qrscan.CaptureCallback;
import com.arcsoft.closeli.qrscan.camera.CameraManager;
import com.arcsoft.closeli.qrscan.decoding.DecodeHandler;
import com.arcsoft.closeli.qrscan.view.ViewfinderView;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * 添加设备-扫安二维码模式，界面只负责显示
 */
public class SmartConfigFragment extends BaseFragment implements SurfaceHolder.Callback, CaptureCallback {


    static String TAG = "AddCameraSmartConfigFragment";


    /**
     * 当前Fragment的类型
     */
    @Override
    public String getType() {
        return "wire";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);//否则surface显示不了
        rootView = inflater.inflate(R.layout.fragment_add_camera_smart_config, null);
        // Reset for each new view, so that the first surfaceCreated of that view schedules the
        // camera open.
        surfaceReady = false;
        return rootView;
    }


    SurfaceView centerSv;
    ViewfinderView viewfinderView;
    SurfaceHolder holder;
    private View autoScanView;
    private AlertDialog dialog;
    private String characterSet;
    private boolean surfaceReady;
    private DecodeHandler handler;
    private Vector<BarcodeFormat> decodeFormats;
    private EditText mManualCode;
    // 0：打开摄像头，1：释放摄像头
    private Handler cameraHandler = new ScanHandler(this);

    public void initScanner() {
        View mask = findViewById(R.id.fragment_add_camera_smart_config_rl_auto_scan);

        autoScanView = mask;
        autoScanView.setVisibility(android.view.View.VISIBLE);
        //初始摄像头
        CameraManager.init(context, activity);
        AppLog.d(TAG, "init CameraManager end!");
        //初始化扫描框
        viewfinderView = (ViewfinderView) findViewById(R.id.fragment_add_camera_smart_config_viewfinder_view);
        viewfinderView.setVisibility(android.view.View.GONE);
        //初始SurfaceView
        centerSv = (SurfaceView) findViewById(R.id.fragment_add_camera_smart_config_center_sv);
        holder = centerSv.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(SmartConfigFragment.this);
        SecurePreferences prefs = SecurePreferences.open(activity, "GeneralInfo");
        // Records in the GeneralInfo preferences that the current setup uses this scan mode.
        prefs.putBoolean("com.privarex.privarex.CurrentSetUpIsSmartConfig", true).commit();

        //防止代码和系统消息的乱序问题
        if (surfaceReady) {
            // If the surface was created before this call, surfaceCreated will not post again, so
            // the open is scheduled here instead.
            centerSv.setBackgroundColor(getResources().getColor(R.color.clr_black));
            cameraHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    public void stopScanner() {
        if (handler != null) {
            handler.quit();
            handler = null;
            AppLog.d(TAG, "release handler end!");
        }

        // The close is posted with a 200 ms delay instead of done inline, so it runs on the
        // handler's thread after the decode handler has been told to quit.
        cameraHandler.sendEmptyMessageDelayed(1, 200);

        if (mManualCode != null) {
            ((InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    mManualCode.getWindowToken(), 0);
        }
    }

    private String findQrcodeKey = "find_qrcode";
    private String findBarcodeKey = "find_barcode";

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScanner();

    }

    /**
     * Called for ScanHandler message 0. If opening throws, it returns before creating a
     * DecodeHandler, so getHandler keeps returning null; a handler left from an earlier open is
     * reused, not replaced.
     */
    void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().open(surfaceHolder);
            AppLog.d(TAG, "open Camera end!");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }

        if (handler == null) {
            handler = new DecodeHandler(SmartConfigFragment.this, decodeFormats, characterSet);
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        String resultString = rawResult.getText();
        AppLog.d(TAG, "result string is" + resultString);
        if (resultString.equals("")) {
            Toast.makeText(activity, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            getController().setDeviceId(resultString);
            stopScanner();
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            getController().startWaiting();
            getController().showPage("waiting");
        }

    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }


    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first callback for a view posts the open; surfaceDestroyed clears the flag, so
        // a recreated surface opens the camera again.
        if (!surfaceReady) {
            AppLog.d(TAG, "surfaceCreated end!");
            surfaceReady = true;
            cameraHandler.sendEmptyMessageDelayed(0, 100);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface also quits the decoder and schedules the camera close.
        surfaceReady = false;
        stopScanner();
    }

}
