/*
 * Tracks the collapse animation of the Wi-Fi list. The animating flag is true while it runs, and
 * at the end the list and the password tip are hidden and the edit-text divider is shown.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.view.animation.Animation;

import com.privarex.privarex.R;

class SetUpHorizontalPageWifiListCollapseAnimationListener implements Animation.AnimationListener {
    SetUpHorizontalPageWifiListCollapseAnimationListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onAnimationStart( Animation animation ) {
        f.animating = true;
    }

    @Override
    public void onAnimationRepeat( Animation animation ) {}

    @Override
    public void onAnimationEnd( Animation animation ) {
        f.wifiListView.setVisibility( View.GONE );
        f.wifiPasswordTip.setVisibility( View.GONE );
        f.step5View.findViewById( R.id.edittext_divider ).setVisibility( View.VISIBLE );
        // The animating flag is cleared only after the views have reached their collapsed state.
        f.animating = false;
    }

    final SetUpHorizontalPage f;

}
