/*
 * Keeps the activity's pendingName in step with the rename field. After every edit it applies the
 * limit of 50 through InputUtils, then stores the field's text as a trimmed String.
 */
package com.arcsoft.closeli.discovery;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.arcsoft.closeli.utils.InputUtils;
import com.privarex.privarex.R;

class DeviceSettingActivityRenameTextWatcher implements TextWatcher {
    final DeviceSettingActivity activity;
    final EditText nameField;

    DeviceSettingActivityRenameTextWatcher(DeviceSettingActivity activity, EditText text) {
        this.activity = activity;
        nameField = text;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        InputUtils.limitLength(this.activity, editable, this.nameField, String.format(this.activity.getString(R.string.limited_name_length), new Object[]{Integer.valueOf(50)}), 50);
        DeviceSettingActivity deviceSettingActivity = this.activity;
        String str = "%s";
        Object[] objArr = new Object[1];
        objArr[0] = editable;
        // Formatting with %s copies the Editable's current text into a String.
        deviceSettingActivity.pendingName = String.format(str, objArr);
        // Trimming turns a name typed with spaces around Garage into just Garage, and a field of
        // only spaces becomes empty, which the confirm listener rejects.
        this.activity.pendingName = this.activity.pendingName.trim();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
