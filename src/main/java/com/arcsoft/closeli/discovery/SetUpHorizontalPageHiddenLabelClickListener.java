/*
 * Lets a tap on the label toggle the hidden-network checkbox as the checkbox itself would, and
 * updates the fields' visibility in the same step.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.privarex.privarex.R;

class SetUpHorizontalPageHiddenLabelClickListener implements View.OnClickListener {
    SetUpHorizontalPageHiddenLabelClickListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onClick( View view ) {
        // Toggles the checkbox itself and keeps the hidden-network fields in step with the new
        // state.
        if( !f.hiddenCheck.isChecked() ) {
            // setChecked does not fire the checkbox's click listener, so each branch sets the
            // visibility here too.
            f.hiddenCheck.setChecked( true );
            f.step5View.findViewById( R.id.wifi_hidden ).setVisibility( View.VISIBLE );
        } else {
            f.hiddenCheck.setChecked( false );
            f.step5View.findViewById( R.id.wifi_hidden ).setVisibility( View.GONE );
        }

    }

    final SetUpHorizontalPage f;
}
