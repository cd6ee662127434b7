package com.arcsoft.closeli.data;

import android.text.TextUtils;

/**
 * What the setup QR code tells a new camera: the account to join, its token, the product and
 * scene, and whether the camera is added or only moved to another network.
 */
public class QrcodeInfo {
    private String account;
    private String token;
    private int productCode;
    private String sceneId;
    private boolean addDevice;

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

    public QrcodeInfo copy() {
        QrcodeInfo c = new QrcodeInfo();
        c.account = account;
        c.token = token;
        c.productCode = productCode;
        c.sceneId = sceneId;
        c.addDevice = addDevice;
        return c;
    }

    /**
     * The text of the setup QR code (and of the sound link): a JSON object of the fields.
     */
    public String getContent() {
        try {
            return new org.json.JSONObject().put("account", account).put("token", token).put("productCode", productCode)
                    .put("sceneId", sceneId).put("addDevice", addDevice).toString();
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
                && productCode == q.productCode && TextUtils.equals(sceneId, q.sceneId) && addDevice == q.addDevice;
    }

    @Override
    public int hashCode() {
        return (account + "|" + token + "|" + sceneId).hashCode() * 31 + productCode * 2 + (addDevice ? 1 : 0);
    }
}
