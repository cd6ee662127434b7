/*
 * Picks the product type once, at class load, and stores it in a public static constant. Each
 * branch compares two string literals, so the result does not depend on anything at run time.
 */
package com.arcsoft.closeli.utils;

import com.arcsoft.closeli.ProductType;

public class FlavorHolder {
    /**
     * Set during static initialisation. Every reader sees the same value, and it never changes
     * afterwards.
     */
    public static final ProductType flavor = resolveFlavor();

    private static ProductType resolveFlavor() {
        if ("com.arcsoft.closeli".equals("com.privarex.privarex") || "com.arc.cls".equals("com.privarex.privarex")) {
            if ("1.2.18.469".startsWith("1.2.6.")) {
                return ProductType.Gospell;
            } else {
                return ProductType.Privarex;
            }
        } else if ("com.cmcc.hemuyi".equalsIgnoreCase("com.privarex.privarex") ||
                "com.cmcc.hemuPakistan".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.ChinaMobile;
        } else if ("com.arcsoft.closeli.hongtu".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.HongTu;
        } else if ("com.arcsoft.CloseliuCloudDemo".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.CloseliuCloud;
        } else if ("com.privarex.changxing".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.ChangXing;
        } else if ("com.privarex.ipc".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.IPC;
        } else if ("com.privarex.pjhs".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.PuJiangHuaShu;
        } else if ("com.privarex.pro".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.PrivarexSMB;
        } else if ("com.privarex.eyeplus".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.IPCInternational;
        } else if ("com.cmcc.hemuyi.pro".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.HemuPro;
        } else if ("com.privarex.privarex".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.PrivarexAli;
        } else if ("com.arcsoft.lecam.gospell".equalsIgnoreCase("com.privarex.privarex")) {
            return ProductType.Gospell;
        }

        return null;
    }

}
