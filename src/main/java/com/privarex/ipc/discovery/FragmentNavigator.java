package com.privarex.ipc.discovery;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.QrcodeInfo;
import com.arcsoft.closeli.scene.DeviceInfo2;

import java.util.List;

/**
 * What the add-camera pages share and how they move between them. AddCameraActivity implements
 * the abstract part; the pages reach it through BaseFragment.getController() and getAddInfo().
 */
public abstract class FragmentNavigator {
    /**
     * The code scanned on the "wire" page (a wired camera's MAC) or the id of a failed add.
     */
    private String deviceId;
    /**
     * The masked phone of the account that already holds the camera.
     */
    private String oldMobile;
    private boolean ready;

    public abstract void showFragment(String tag);

    public abstract void showPreFragment();

    public abstract void showNextFragment();

    public abstract void showResult(int code, CameraInfo camera);

    public abstract QrcodeInfo getCameraConfig();

    public abstract boolean isQrCodeMode();

    public abstract void reloadCameras();

    public abstract List<DeviceInfo2> getCameras();

    public abstract int getResultCode();

    public abstract CameraInfo getCurrentCamera();

    public abstract void updateProgressVisibility(boolean show);

    public abstract void setChooseType(int chooseType);

    public abstract int getChooseType();

    public abstract void setSelectedTag(String tag);

    public abstract String getSelectedTag();

    public abstract void setStatusText(String text);

    public abstract String getStatusText();

    public abstract void setAddDeviceType(int type);

    public abstract int getAddDeviceType();

    public void showPage(String tag) {
        showFragment(tag);
    }

    /**
     * Takes the account's cameras as the known ones, so that a camera that reports in later
     * counts as new.
     */
    public void startWaiting() {
        reloadCameras();
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The camera played its sound after reading the QR code: wait for it to report in.
     */
    public void onHeard() {
        showFragment("waiting");
    }

    public QrcodeInfo getQrcodeInfo() {
        return getCameraConfig();
    }

    public QrcodeInfo getPayload() {
        return getCameraConfig();
    }

    /**
     * False when an existing camera only moves to another network.
     */
    public boolean isAddNewCamera() {
        return isQrCodeMode();
    }

    public CameraInfo getCameraInfo() {
        return getCurrentCamera();
    }

    /**
     * 0 a camera, 1 a gateway.
     */
    public int getDeviceType() {
        return getAddDeviceType();
    }

    /**
     * 1 Wi-Fi by QR code and sound link, 2 wired.
     */
    public int getSetupMode() {
        return getChooseType();
    }

    public int getMode() {
        return getChooseType();
    }

    public List<DeviceInfo2> getDeviceList() {
        return getCameras();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return deviceId;
    }

    public void setOldMobile(String oldMobile) {
        this.oldMobile = oldMobile;
    }

    public String getUserId() {
        return oldMobile;
    }
}
