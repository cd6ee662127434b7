/*
 * Shows or hides the hidden-network fields of the Wi-Fi step when the checkbox is tapped, reading
 * the state that the tap has already set.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.privarex.privarex.R;

class SetUpHorizontalPageHiddenCheckClickListener implements View.OnClickListener {
    SetUpHorizontalPageHiddenCheckClickListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onClick( View view ) {
        // Copies the checkbox state into the visibility of the hidden-network fields.
        if( f.hiddenCheck.isChecked() ) {
            f.step5View.findViewById( R.id.wifi_hidden ).setVisibility( View.VISIBLE );
        } else {
            // GONE rather than INVISIBLE, so the hidden fields take no room in the layout.
            f.step5View.findViewById( R.id.wifi_hidden ).setVisibility( View.GONE );
        }
        
    }

    final SetUpHorizontalPage f;
}
