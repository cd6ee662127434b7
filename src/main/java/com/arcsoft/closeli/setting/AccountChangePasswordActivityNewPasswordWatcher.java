/*
 * Filters the new-password field as the user types and keeps the activity's newPassword in step
 * with it. Each change checks one character. If that character is multi-byte, not an allowed
 * password character, or Chinese, it shows a toast and deletes it, and each of these rejections
 * returns before the store.
 */
package com.arcsoft.closeli.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.arcsoft.closeli.utils.InputUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class AccountChangePasswordActivityNewPasswordWatcher
        implements TextWatcher {
    final AccountChangePasswordActivity activity;
    final EditText text;

    AccountChangePasswordActivityNewPasswordWatcher(AccountChangePasswordActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            int i = 0;
            // Checks the first invalid character in the text, or else the character before the
            // cursor. With the cursor at position 0 it checks index 0.
            if (this.text.getSelectionStart() >= 1) i = this.text.getSelectionStart() - 1;
            i = InputUtils.firstInvalidPasswordChar(s, i);
            char ch = s.charAt(i);
            // The multi-byte test covers the text up to and including index i; for example,
            // indices 0 to 2 when i is 2.
            if (InputUtils.containsMultiByte(s.subSequence(0, i + 1).toString())) {
                ScreenUtils.showToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.invalid_multi_bytes));
                // The deletion runs this watcher again on the shorter text, and that pass is the
                // one that stores the result.
                s.delete(i, i + 1);
                return;
            }
            if (!InputUtils.isValidPasswordChar(ch)) {
                ScreenUtils.showToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.invalid_password_symbol));
                s.delete(i, i + 1);
                return;
            }
            if (InputUtils.isChinese(ch)) {
                ScreenUtils.showToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.invalid_chinese));
                s.delete(i, i + 1);
                return;
            }
        }
        // Also reached when the field is empty, so clearing it stores an empty string, unlike the
        // old and confirm watchers.
        this.activity.newPassword = s.toString();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
