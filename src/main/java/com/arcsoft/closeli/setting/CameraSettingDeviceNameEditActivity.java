/*
 * Edits a camera's name. save trims and checks the name; when a camera is being added, it returns
 * the name with no device call. Otherwise it shows a progress dialog that cannot be cancelled and
 * sends the name through PurchaseApi or XMPP, chosen by AppConfig.usePurchaseApi. Both callbacks
 * reduce their answer to one result code and pass it to onSaved. On success onSaved updates the
 * cached camera, broadcasts the change and returns the result.
 */
package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.privarex.privarex.R;

/**
 * Edits a camera's name (extras src and devicename). An empty name is refused. The new name is
 * sent to the camera (setting 1) and handed back (action ResultActionDeviceName) once the camera
 * confirms it; while a camera is being added ("AddCamera") it is only handed back.
 */
public class CameraSettingDeviceNameEditActivity extends BaseActivity {
    private String src;
    /**
     * Set by save to the trimmed name. onSaved and finishWithName read it later.
     */
    private String name;
    private EditText nameEdit;
    private ProgressDialog progressDialog;

    /**
     * Only the result code is used; the other values of the answer are ignored.
     */
    private final PurchaseCallback purchaseCallback = new PurchaseCallback() {
        @Override
        public void onResult(String srcId, int type, int code, Object value, int result) {
            onSaved(result);
        }
    };

    /**
     * Only the result code of the XMPP answer is used.
     */
    private final XmppCallback xmppCallback = new XmppCallback() {
        @Override
        public void onResponse(String from, XmppMessage request, XmppResult result) {
            onSaved(result.getResultCode());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_device_name_edit);
        src = getIntent().getStringExtra("com.privarex.privarex.src");
        nameEdit = (EditText) findViewById(R.id.name_edit_et_name);
        nameEdit.setText(getIntent().getStringExtra("com.privarex.privarex.devicename"));
        findViewById(R.id.name_edit_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.name_edit_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimming turns "  Door  " into "Door", and an all-space name into an empty one, which is
        // refused.
        name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ScreenUtils.showToast(this, R.string.setting_name_empty);
            return;
        }
        if (getIntent().getBooleanExtra("com.privarex.privarex.AddCamera", false)) {
            finishWithName();
            return;
        }
        // The dialog is indeterminate and cannot be cancelled, so the user waits for one of the
        // callbacks.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, false);
        if (AppConfig.usePurchaseApi) {
            PurchaseApi.setConfig(src, 1, name, purchaseCallback);
        } else {
            // Uses the same setting number 1 as the PurchaseApi path.
            XmppSender.send(src, new XmppRequest(1793, 1, name), xmppCallback);
        }
    }

    private void onSaved(int result) {
        // The dialog is dismissed first, whatever the result.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // If the user already left, no toast, cache update or broadcast happens.
        if (isFinishing()) {
            return;
        }
        // Any non-zero code keeps the screen open with the name still in the field.
        if (result != 0) {
            ScreenUtils.showToast(this, R.string.setting_failed);
            return;
        }
        CameraInfo camera = CameraManager.getInstance().getCamera(src);
        // The cached camera is renamed only when CameraManager knows this source.
        if (camera != null) {
            camera.setName(name);
        }
        Intent intent = new Intent("com.privarex.privarex.SetDeviceName");
        intent.putExtra("com.privarex.privarex.src", src);
        intent.putExtra("com.privarex.privarex.devicename", name);
        // The broadcast is sent before the result is returned and the activity finishes.
        sendBroadcast(intent);
        finishWithName();
    }

    private void finishWithName() {
        Intent data = new Intent("com.privarex.privarex.ResultActionDeviceName");
        data.putExtra("com.privarex.privarex.src", src);
        data.putExtra("com.privarex.privarex.devicename", name);
        setResult(RESULT_OK, data);
        finish();
    }
}
