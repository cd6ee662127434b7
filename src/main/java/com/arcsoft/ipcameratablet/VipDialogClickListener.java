/*
 * On any dialog button, dismisses the dialog and swaps the activity's app icon, which is a
 * FlipImageView with id app_icon, to the VIP logo.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.closeli.widget.FlipImageView;
import com.privarex.privarex.R;

class VipDialogClickListener implements DialogInterface.OnClickListener
{
    final MainTabletPage owner;
    VipDialogClickListener(MainTabletPage owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is dismissed first; the icon changes whichever button was pressed.
        dialog.dismiss();
        FlipImageView imageView = (FlipImageView) owner.activity.findViewById(R.id.app_icon);
        imageView.setImage(R.drawable.logo_privarex_vip);
    }
}
