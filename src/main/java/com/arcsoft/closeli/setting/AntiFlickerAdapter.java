/*
 * Supplies the two anti-flicker labels for a single-choice dialog list. The context comes from an
 * activity or from a fragment's host.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.privarex.privarex.R;

/** The two anti-flicker choices: row 0 is 60 Hz, row 1 is 50 Hz. */
class AntiFlickerAdapter extends ArrayAdapter<String> {

    AntiFlickerAdapter(Context context) {
        super(context, android.R.layout.select_dialog_singlechoice, new String[]{
                context.getString(R.string.setting_anti_flicker_60hz), context.getString(R.string.setting_anti_flicker_50hz)});
    }

    AntiFlickerAdapter(Fragment fragment) {
        // Uses the fragment's activity as the context, so the fragment must be attached when this
        // runs.
        this(fragment.getActivity());
    }
}
