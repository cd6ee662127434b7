/*
 * When clicked, hides the VIP banner view it was built with and swaps the activity's app icon,
 * which is a FlipImageView with id app_icon, to the VIP logo.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.closeli.widget.FlipImageView;
import com.privarex.privarex.R;

class VipBannerCloseListener implements View.OnClickListener
{
    /**
     * The banner this listener hides; it is fixed when the listener is created.
     */
    final View bannerView;
    final MainTabletPage owner;

    VipBannerCloseListener(MainTabletPage owner, View bannerView)
    {
        this.owner = owner;
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View v)
    {
        bannerView.setVisibility(View.GONE);
        FlipImageView imageView = (FlipImageView) owner.activity.findViewById(R.id.app_icon);
        imageView.setImage(R.drawable.logo_privarex_vip);
    }
}
