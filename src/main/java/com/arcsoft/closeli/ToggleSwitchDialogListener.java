package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * Dialog button handler that sets a camera item's switch to the opposite of the stored checked
 * value.
 */
class ToggleSwitchDialogListener implements DialogInterface.OnClickListener {
    final MainPhonePage page;
    final CameraViewHolder itemView;
    final boolean checked;

    ToggleSwitchDialogListener(MainPhonePage page, CameraViewHolder itemView, boolean checked) {
        this.page = page;
        this.itemView = itemView;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With checked=true the switch ends unchecked, and with false it ends checked; false is
        // passed as the second argument of SettingsSwitch.setChecked.
        itemView.turnOnSwitch.setChecked(!checked, false);
    }
}
