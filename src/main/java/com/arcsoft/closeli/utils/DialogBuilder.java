package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Makes the app's alert dialogs: the light Holo theme where the platform has it (API 11 on).
 */
public class DialogBuilder {
    public static AlertDialog.Builder newBuilder(Context context) {
        return ScreenUtils.getSdkVersion() < 11 ? new AlertDialog.Builder(context)
                : new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
    }

    public static AlertDialog.Builder from(Context context) {
        return newBuilder(context);
    }

    public static AlertDialog.Builder newDialog(Context context) {
        return newBuilder(context);
    }

    public static AlertDialog.Builder builder(Context context) {
        return newBuilder(context);
    }

    public static AlertDialog.Builder create(Context context) {
        return newBuilder(context);
    }

    /**
     * Dismisses a showing dialog, unless its activity is already going away (the window is
     * gone by then and dismissing would fail).
     */
    public static void dismissDialog(Context context, Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog.dismiss();
    }

    /**
     * Makes the field a password field whose text is shown or masked, keeping its typeface and
     * putting the cursor at the end.
     */
    public static void configurePasswordInput(EditText edit, boolean visible) {
        Typeface typeface = edit.getTypeface();
        edit.setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        edit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        edit.setTypeface(typeface);
        edit.setSelection(edit.length());
    }
}
