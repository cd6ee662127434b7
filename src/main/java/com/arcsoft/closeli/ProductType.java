package com.arcsoft.closeli;

import android.content.Context;

import com.privarex.privarex.R;

/**
 * The products that this code base builds. Each carries the analytics service it reports to, how
 * cameras are added (category and setup mode: 1 add by id, 2 discovery, 3 setup wizard), its codes
 * for the cloud and its default video size.
 */
public enum ProductType {
    Privarex("Privarex", "Flurry", 3, 3, 1, 1),
    Gospell("Gospell", "Flurry", 3, 3, 1, 1),
    ChinaMobile("Hemu", "Umeng", 3, 3, 2, 2),
    HongTu("HongTu", "Umeng", 3, 3, 2, 2),
    CloseliuCloud("CloseliuCloud", "Umeng", 1, 1, 2, 2),
    ChangXing("ChangXing", "Umeng", 3, 3, 2, 2),
    IPC("IPC", "Umeng", 3, 3, 2, 2),
    PuJiangHuaShu("PuJiangHuaShu", "Umeng", 3, 3, 2, 2),
    PrivarexSMB("PrivarexPro", "Umeng", 3, 3, 3, 2),
    IPCInternational("EyePlus", "Flurry", 3, 3, 1, 1),
    HemuPro("HemuPro", "Umeng", 3, 3, 2, 2),
    PrivarexAli("Privarex", "Umeng", 3, 3, 3, 2),
    Panodic("Panodic", "Flurry", 1, 1, 1, 1),
    NiTVCam("NiTVCam", "Flurry", 1, 1, 1, 1),
    Kenxen("Kenxen", "Flurry", 1, 1, 1, 1);

    private final String productName;
    private final String analyticsName;
    private final int category;
    private final int setupMode;
    private final int code;
    private final int platformCode;

    ProductType(String productName, String analyticsName, int category, int setupMode, int code, int platformCode) {
        this.productName = productName;
        this.analyticsName = analyticsName;
        this.category = category;
        this.setupMode = setupMode;
        this.code = code;
        this.platformCode = platformCode;
    }

    /** The analytics service that this product reports to ("Flurry" or "Umeng"). */
    public String getAnalyticsName() {
        return analyticsName;
    }

    public String getAnalyticsType() {
        return analyticsName;
    }

    public String getAnalyticsProvider() {
        return analyticsName;
    }

    public String getAnalyticsChannel() {
        return analyticsName;
    }

    public String getTrackerName() {
        return analyticsName;
    }

    public String getProvider() {
        return analyticsName;
    }

    public String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public String getProductName(Context context) {
        return getAppName(context);
    }

    public int getCategory() {
        return category;
    }

    public int getSetupMode() {
        return setupMode;
    }

    public int getCode() {
        return code;
    }

    public int getPlatformCode() {
        return platformCode;
    }

    public int getProductCode() {
        return ordinal() + 1;
    }

    /** 1 for products whose accounts log in with a phone number, 0 for email accounts. */
    public int getLoginType() {
        return platformCode == 2 ? 1 : 0;
    }

    /** The client id that the cloud knows this product by. */
    public String getClientId() {
        return productName.toLowerCase();
    }

    /** The key that signs this product's cloud requests. */
    public String getKey() {
        return getClientId() + "-key";
    }

    public String getSignKey() {
        return getKey();
    }

    public String getProductInfo() {
        return productName + "/" + getProductCode();
    }

    /** The video size (width, height) that the player lays out before the stream tells its own. */
    public int[] getVideoSize() {
        return new int[] {1280, 720};
    }

    public int[] getDefaultVideoSize() {
        return getVideoSize();
    }

    public int[] getScreenSize() {
        return getVideoSize();
    }

    public int[] getValues() {
        return new int[] {category, setupMode, code, platformCode};
    }
}
