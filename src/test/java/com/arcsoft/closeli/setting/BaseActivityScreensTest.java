/*
 * Tests behaviour shared by the app's screens: input filtering on a password field, and tracking
 * of which screens are in front and open. The first test types into the current-password field of
 * the change-password screen; the second drives the legal notices screen through its lifecycle and
 * checks ActivityUtils and ActivityRegistry.
 */
package com.arcsoft.closeli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.arcsoft.closeli.utils.ActivityRegistry;
import com.arcsoft.closeli.utils.ActivityUtils;
import com.privarex.privarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityScreensTest {
    /**
     * Moves the cursor to the end and appends there, so each call adds characters as if typed.
     */
    private static void type(EditText field, String text) {
        field.setSelection(field.length());
        field.getText().append(text);
    }

    @Test
    public void passwordFieldTakesBackCharactersOutsideTheRulesWithATip() {
        AccountChangePasswordActivity screen = Robolectric.buildActivity(AccountChangePasswordActivity.class).setup().get();
        EditText current = screen.findViewById(R.id.chpwd_dlg_tv_cur_password);
        type(current, "ab1");
        // A space is taken back, leaving ab1, with the invalid-symbol tip as a toast; the é below
        // is refused with the multi-byte tip, and # is accepted.
        type(current, " ");
        assertEquals("ab1", current.getText().toString());
        assertEquals(screen.getString(R.string.invalid_password_symbol), ShadowToast.getTextOfLatestToast());
        type(current, "\u00e9");
        assertEquals("ab1", current.getText().toString());
        assertEquals(screen.getString(R.string.invalid_multi_bytes), ShadowToast.getTextOfLatestToast());
        type(current, "#");
        // The screen's oldPassword field follows the accepted text, so it reads ab1#.
        assertEquals("ab1#", screen.oldPassword);
    }

    @Test
    public void aScreenIsInFrontOnlyWhileResumedAndLogoutClosesTheOpenOnes() {
        ActivityController<LegalNoticesActivity> controller = Robolectric.buildActivity(LegalNoticesActivity.class).setup();
        LegalNoticesActivity screen = controller.get();
        // setup resumes the screen, so it counts as in front; after pause it no longer does.
        assertTrue(ActivityUtils.isInForeground(screen));
        controller.pause();
        assertFalse(ActivityUtils.isInForeground(screen));
        // Clearing the registry finishes the open screens, here the legal notices screen.
        ActivityRegistry.clear(screen.getApplicationContext());
        assertTrue(screen.isFinishing());
    }
}
