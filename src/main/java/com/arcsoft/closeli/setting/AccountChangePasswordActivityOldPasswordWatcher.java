/*
 * Filters the current-password field as the user types and stores accepted text in the activity's
 * oldPassword. On each change it checks one character and deletes it with a toast if it is
 * multi-byte, not an allowed password character, or Chinese. Only when the character passes all
 * three tests is the whole text copied.
 */
package com.arcsoft.closeli.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.arcsoft.closeli.utils.InputUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class AccountChangePasswordActivityOldPasswordWatcher
        implements TextWatcher {
    final AccountChangePasswordActivity activity;
    final EditText text;

    AccountChangePasswordActivityOldPasswordWatcher(AccountChangePasswordActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    public void afterTextChanged(Editable s) {
        // An empty field stores nothing, so oldPassword keeps its previous value when the field is
        // cleared.
        if (s.length() > 0) {
            int i = 0;
            // Checks the first invalid character in the text, or else the character just before the
            // cursor, which is the one just typed. With the cursor at 0 it checks the first character.
            if (this.text.getSelectionStart() >= 1) i = this.text.getSelectionStart() - 1;
            i = InputUtils.firstInvalidPasswordChar(s, i);
            char ch = s.charAt(i);
            // Multi-byte is tested over the prefix ending at index i. For example, with "abc" and
            // the cursor at 3, i is 2 and all of "abc" is tested.
            if (InputUtils.containsMultiByte(s.subSequence(0, i + 1).toString())) {
                ScreenUtils.showToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.invalid_multi_bytes));
                // Deleting inside afterTextChanged runs this watcher again on the shorter text, so
                // any remaining bad characters are removed one per pass.
                s.delete(i, i + 1);
            } else if (!InputUtils.isValidPasswordChar(ch)) {
                ScreenUtils.showToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.invalid_password_symbol));
                s.delete(i, i + 1);
            } else if (InputUtils.isChinese(ch)) {
                ScreenUtils.showToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.invalid_chinese));
                s.delete(i, i + 1);
            } else {
                this.activity.oldPassword = s.toString();
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
