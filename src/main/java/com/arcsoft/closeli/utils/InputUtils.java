package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/**
 * Rules for what the user may type in names and passwords.
 */
public class InputUtils {
    /** True when any character takes more than one byte, that is, lies outside ASCII. */
    public static boolean containsMultiByte(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0x7f) return true;
        }
        return false;
    }

    /** Passwords take printable ASCII characters other than the space. */
    public static boolean isValidPasswordChar(char ch) {
        return ch > 0x20 && ch < 0x7f;
    }

    /**
     * The index of the first character that a password does not take (multi-byte ones, Chinese
     * included), or fallback when there is none.
     */
    public static int firstInvalidPasswordChar(CharSequence text, int fallback) {
        for (int i = 0; i < text.length(); i++) {
            if (!isValidPasswordChar(text.charAt(i))) return i;
        }
        return fallback;
    }

    public static boolean isChinese(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * Cuts the text to maxLength characters, showing message when it was longer, and leaves the
     * cursor at the end.
     */
    public static void limitLength(Context context, Editable editable, EditText edit, String message, int maxLength) {
        if (editable.length() <= maxLength) return;
        editable.delete(maxLength, editable.length());
        edit.setSelection(editable.length());
        ScreenUtils.showToast(context, message);
    }

    /** After a password change the keyboard is put away before the user is logged out. */
    public static void onPasswordChanged(Activity activity) {
        ScreenUtils.hideSoftInput(activity, activity.getWindow().getDecorView());
    }
}
