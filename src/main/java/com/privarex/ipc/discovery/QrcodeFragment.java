/*
 * Shows the QR-code step of adding a device: when the page becomes visible it tells the controller
 * to start waiting, then draws a code from the controller's QrcodeInfo into an ImageView through a
 * QrcodeGenerator. onCreateView inflates the layout and wires three buttons to small listener
 * classes, which call back into this fragment or its controller. The generator is kept between
 * visits and released in onDestroy.
 */
package com.privarex.ipc.discovery;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.QrcodeInfo;
import com.arcsoft.closeli.discovery.QrcodeGenerator;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.privarex.privarex.R;

/**
 * 添加设备-二维码模式，界面只负责显示
 */
public class QrcodeFragment extends BaseFragment {
    /**
     * 当前Fragment的类型
     */
    @Override
    public String getType() {
        return "qrcode";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page is shown, startWaiting runs before the code is drawn, so the wait
        // restarts even when generateQrcode skips the redraw.
        if (isVisibleToUser) {
            //此页面显示出来一定是当前页面
            getController().startWaiting();
            generateQrcode();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_camera_qrcode, null);
        initViews();
        return rootView;
    }

    private QrcodeGenerator qrcodeGenerator = null;
    private QrcodeInfo qrcodeInfo;
    private ImageView qrcodeImage;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qrcodeGenerator != null) {
            qrcodeGenerator.release();
            qrcodeGenerator = null;
        }
    }

    private void initViews() {
        qrcodeImage = (ImageView) findViewById(R.id.add_camera_qrcode_siv_qrcode);
        findViewById(R.id.add_camera_qrcode_btn_i_know).setOnClickListener(new QrcodeTipsCloseListener(this));
        findViewById(R.id.add_camera_qrcode_btn_i_heard).setOnClickListener(new QrcodeKnowButtonListener(this));
        findViewById(R.id.fragment_add_camera_generate_qrcode_btn_nosound).setOnClickListener(new QrcodeNoSoundListener(this));
    }

    final void showNoSoundDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View sound_dialog_content = inflater.inflate(R.layout.dialog_no_sound_warning, null);
        TextView tv = (TextView) sound_dialog_content.findViewById(R.id.tv_scan_distance_tip);
        tv.setText(getString(R.string.setup_check_distance_other, 10, 20, 4, 8));
        AlertDialog dialog = DialogBuilder.create(activity)
                .setView(sound_dialog_content)
                .show();

        View btnClose = sound_dialog_content.findViewById(R.id.setup_btn_close);
        btnClose.setOnClickListener(new QrcodeDialogCloseListener(this, dialog));
    }

    private void generateQrcode() {
        QrcodeInfo info = getController().getQrcodeInfo();
        // Skips only when the info equals the last stored copy and the image already holds a
        // drawable; on the first call qrcodeInfo is null, so equals is false and a code is
        // generated.
        if(info.equals(qrcodeInfo) && qrcodeImage.getDrawable() != null){
            AppLog.d("AddCameraQrcodeFragment","same qrcode info, so skipped regen");
        } else {
            AppLog.d("AddCameraQrcodeFragment","try to gen qrcode");
            // A copy is kept so that later changes to the controller's object still compare
            // unequal on the next visit.
            qrcodeInfo = info.copy();
            if(qrcodeGenerator == null) {
                qrcodeGenerator = new QrcodeGenerator(activity, qrcodeImage);
                // The generator is created once with auto start off; later visits reuse it and
                // only point it at the current ImageView, which may be a new one after the view is
                // recreated.
                qrcodeGenerator.setAutoStart(false);
            } else {
                qrcodeGenerator.setImageView(qrcodeImage);
            }
            qrcodeGenerator.generate(info, getController().isAddNewCamera());
        }
    }

}
