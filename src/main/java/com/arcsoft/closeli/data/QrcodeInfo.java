package com.arcsoft.closeli.data;

import android.text.TextUtils;

/**
 * What the setup QR code tells a new camera: the account to join, its token, the product and
 * scene, whether the camera is added or only moved to another network, and the network to join.
 */
public class QrcodeInfo {
    private String account;
    private String token;
    private int productCode;
    private String sceneId;
    private boolean addDevice;
    private String wifi;
    private String wifiPassword;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getProductCode() {
        return productCode;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public boolean isAddDevice() {
        return addDevice;
    }

    public void setAddDevice(boolean addDevice) {
        this.addDevice = addDevice;
    }

    /** The network that the camera joins (none where the camera is already on one). */
    public void setWifi(String ssid, String password) {
        this.wifi = ssid;
        this.wifiPassword = password;
    }

    public QrcodeInfo copy() {
        QrcodeInfo c = new QrcodeInfo();
        c.account = account;
        c.token = token;
        c.productCode = productCode;
        c.sceneId = sceneId;
        c.addDevice = addDevice;
        c.wifi = wifi;
        c.wifiPassword = wifiPassword;
        return c;
    }

    /**
     * The text of the setup QR code (and of the sound link): a JSON object of the fields.
     */
    public String getContent() {
        try {
            return new org.json.JSONObject().put("account", account).put("token", token).put("productCode", productCode)
                    .put("sceneId", sceneId).put("addDevice", addDevice).put("wifi", wifi).put("wifiPassword", wifiPassword).toString();
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return getContent();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QrcodeInfo)) {
            return false;
        }
        QrcodeInfo q = (QrcodeInfo) o;
        return TextUtils.equals(account, q.account) && TextUtils.equals(token, q.token)
                && productCode == q.productCode && TextUtils.equals(sceneId, q.sceneId) && addDevice == q.addDevice
                && TextUtils.equals(wifi, q.wifi) && TextUtils.equals(wifiPassword, q.wifiPassword);
    }

    @Override
    public int hashCode() {
        return (account + "|" + token + "|" + sceneId).hashCode() * 31 + productCode * 2 + (addDevice ? 1 : 0);
    }
}
