package com.arcsoft.closeli.purchase;

import android.content.Context;

import com.privarex.privarex.R;

/**
 * The text of a cloud error code; "" for a code that has none.
 */
public class ErrorCodeHelper {
    public static String getMessage(Context context, int code) {
        switch (code) {
            case 201:
                return context.getString(R.string.error_wrong_password);
            case 205:
                return context.getString(R.string.error_no_account);
            case 211:
                return context.getString(R.string.error_token_expired);
            default:
                return "";
        }
    }
}
