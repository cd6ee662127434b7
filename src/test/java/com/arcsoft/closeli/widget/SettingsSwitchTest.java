/*
 * Tests that a settings switch reports only user toggles and changes made with notify set, and
 * that a settings row passes its switch's change on to the row's own listener. The switch test
 * records each value heard in a list and compares its printed form. The row test finds the switch
 * by scanning the row's direct children and then clicks it.
 */
package com.arcsoft.closeli.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CompoundButton;

import com.privarex.privarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsSwitchTest {

    /** A user's toggle reaches the listener; a state set by code without notify does not. */
    @Test
    public void userToggleIsReportedAndQuietSetIsNot() {
        // The switch starts unchecked, so the click turns it on and the listener hears true.
        SettingsSwitch sw = new SettingsSwitch(RuntimeEnvironment.getApplication(), null);
        final ArrayList<Boolean> heard = new ArrayList<>();
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                heard.add(checked);
            }
        });
        sw.performClick();
        // With false as the second argument the state changes quietly and nothing is heard.
        sw.setCheckedState(false, false);
        assertFalse(sw.isChecked());
        // With notify set the listener hears true again, which gives [true, true].
        sw.setCheckedState(true, true);
        assertEquals("[true, true]", heard.toString());
    }

    /** The switch row of a settings page (the newsletter row of the account page). */
    @Test
    public void settingRowReportsItsSwitch() {
        SettingItemView row = new SettingItemView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.sivTitle, "Newsletter").build());
        final ArrayList<Boolean> heard = new ArrayList<>();
        // The row is checked quietly before the listener is attached, so the click below turns it
        // off and false is the only value heard.
        row.setSwitchChecked(true, false);
        row.setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {
            @Override
            public void onSwitchCheckedChangedListener(boolean checked) {
                heard.add(checked);
            }
        });
        SettingsSwitch sw = null;
        // Only direct children are searched; the last SettingsSwitch found is used, and if there
        // is none sw stays null and the click throws.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof SettingsSwitch) {
                sw = (SettingsSwitch) row.getChildAt(i);
            }
        }
        sw.performClick();
        assertEquals("[false]", heard.toString());
    }
}
