package com.arcsoft.closeli;

import com.arcsoft.closeli.account.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the relay is told of this app's purchases: the product it buys for, and the account that
 * holds the plans.
 */
public class PurchaseInfo {
    /** The product's code, by which the plans of this app are known. */
    public static String getPurchaseId() {
        return String.valueOf(AppConfig.productType.getProductCode());
    }

    /** JSON text: product, platform and, when withAccount, the account's user id. */
    public static String getPurchaseInfo(boolean withAccount) {
        try {
            JSONObject info = new JSONObject().put("product", AppConfig.productType.getProductCode())
                    .put("platform", AppConfig.productType.getPlatformCode());
            if (withAccount && AccountManager.getPrivateId() != null) {
                info.put("userid", AccountManager.getPrivateId());
            }
            return info.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
