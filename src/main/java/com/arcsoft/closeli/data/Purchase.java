package com.arcsoft.closeli.data;

/**
 * A purchase row: what an account bought for a camera (the service and the store's receipt).
 */
public class Purchase {
    private int id;
    private String email;
    private String user;
    private String deviceId;
    private int serviceId;
    private String purchaseInfo;

    public void setId(int id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setPurchaseInfo(String purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }
}
