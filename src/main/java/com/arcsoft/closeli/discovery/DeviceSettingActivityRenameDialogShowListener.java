/*
 * Prepares the rename field once the dialog is on screen: its text is selected, it takes focus,
 * and the keyboard is requested.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * When the rename dialog shows, the name is selected and the keyboard opened.
 */
class DeviceSettingActivityRenameDialogShowListener implements DialogInterface.OnShowListener {
    final DeviceSettingActivity activity;
    final EditText nameField;

    DeviceSettingActivityRenameDialogShowListener(DeviceSettingActivity activity, EditText editText) {
        this.activity = activity;
        nameField = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Selecting all lets the first keystroke replace the old name.
        nameField.selectAll();
        // Focus comes first so showSoftInput has a focused view to target; SHOW_IMPLICIT is only a
        // request the system may decline.
        nameField.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);
    }
}
