/*
 * When the Wi-Fi row is tapped, this chooses one of four outcomes in order. A locked row shows its
 * hint. A camera that supports a direct change opens ChangeWifiActivity. When setup is enabled and
 * the product category is 3, camera setup runs again with the stored account details. Otherwise an
 * unsupported message shows. Both pages that can open report back with request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.utils.DeviceTypeUtils;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.utils.SecurePreferences;

class CameraSettingActivityChangeWifiClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraSettingActivityChangeWifiClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The locked row is checked first, so no other branch runs while it is selected.
        if(this.activity.wifiItem.isSelected()) {
            this.activity.showItemDisabledHint();
        } else if(DeviceTypeUtils.isWifiChangeable(this.activity.cameraInfo.getSrc()) && !this.activity.cameraInfo.isHemuCamera() || AppConfig.productType == ProductType.HemuPro && this.activity.cameraInfo.supportsWifiChange()) {
            Intent intent = new Intent(this.activity, ChangeWifiActivity.class);
            intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
            this.activity.startActivityForResult(intent, 0);
        } else if(AppConfig.enableCameraSetup && AppConfig.productType.getCategory() == 3) {
            Intent setupIntent = new Intent();
            // IPC, IPCInternational and PrivarexAli builds take the else branch and open the camera
            // type chooser.
            if(AppConfig.productType != ProductType.IPC && AppConfig.productType != ProductType.IPCInternational && AppConfig.productType != ProductType.PrivarexAli) {
                // The product type, and then the camera type, pick the setup screen. Screens
                // outside this module are loaded by class name, so on ClassNotFoundException only
                // an error is logged and the intent keeps no target class.
                if(AppConfig.productType == ProductType.HemuPro) {
                    try {
                        setupIntent.setClass(this.activity, Class.forName("com.privarex.hemu_pro.discovery.AddCameraActivity"));
                    } catch (ClassNotFoundException e) {
                        AppLog.error("CameraSettingActivity", "Not found AddCameraActivity class");
                    }
                } else if(AppConfig.productType == ProductType.PuJiangHuaShu) {
                    try {
                        setupIntent.setClass(this.activity.getApplicationContext(), Class.forName("com.privarex.ipc.discovery.ChooseCameraTypeActivity"));
                    } catch (ClassNotFoundException e) {
                        AppLog.error("CameraSettingActivity", "Not found AddCameraActivity class");
                    }
                } else if(this.activity.cameraInfo.isHemuCamera()) {
                    try {
                        setupIntent.setClass(this.activity.getApplicationContext(), Class.forName("com.cmcc.hemuyi.discovery.AddCameraActivity"));
                    } catch (ClassNotFoundException e) {
                        AppLog.error("CameraSettingActivity", "Not found AddCameraActivity class");
                    }
                } else {
                    // Any other camera uses the bundled DeviceSetupActivity, named directly.
                    setupIntent.setClass(this.activity, DeviceSetupActivity.class);
                }
            } else {
                try {
                    // The three product types listed above all open the camera type chooser, also
                    // loaded by name.
                    setupIntent.setClass(this.activity.getApplicationContext(), Class.forName("com.privarex.ipc.discovery.ChooseCameraTypeActivity"));
                } catch (ClassNotFoundException e) {
                    AppLog.error("CameraSettingActivity", "Not found AddCameraActivity class");
                }
            }

            // The account details come from the "GeneralInfo" SecurePreferences store. A missing
            // key yields an empty string, which is passed on as is.
            SecurePreferences preferences = SecurePreferences.open(this.activity.getApplicationContext(), "GeneralInfo");
            String username = preferences.getString("com.privarex.privarex.username", "");
            String unifiedId = preferences.getString("com.privarex.privarex.unifiedID", "");
            String password = preferences.getString("com.privarex.privarex.password", "");
            String cloudToken = preferences.getString("com.privarex.privarex.cloudtoken", "");
            setupIntent.putExtra("com.privarex.privarex.username", username);
            setupIntent.putExtra("com.privarex.privarex.password", password);
            setupIntent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
            setupIntent.putExtra("com.privarex.privarex.cloudtoken", cloudToken);
            setupIntent.putExtra("com.privarex.privarex.unifiedID", unifiedId);
            // The setup screen receives false for its add-camera QR flag, along with the camera's
            // src and its camera type.
            setupIntent.putExtra("com.privarex.privarex.qrcodeisforaddcamera", false);
            setupIntent.putExtra("com.privarex.privarex.AddHeMuCameraType", this.activity.cameraInfo.getHemuCameraType());
            this.activity.startActivityForResult(setupIntent, 0);
        } else {
            // Without a direct change or a setup path, the row only tells the user that the change
            // is unsupported.
            this.activity.showChangeWifiUnsupported();
        }

    }
}
