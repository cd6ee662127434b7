/*
 * Drives the text panel through its host activity over clip 0 and reads the outcome back from the
 * text source of the clip's first frame. The cases are Done after a size and colour pick, Cancel,
 * and an emoji that the field is expected to reject. Each test starts from a reset clip and a
 * newly set-up host.
 */
package com.arcsoft.privarex.videoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privarex.privarex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import powermobia.veenginev4.basicstruct.MTextInfo;
import powermobia.veenginev4.clip.MClip;

@RunWith(RobolectricTestRunner.class)
public class TextEditViewTest {
    private TextEditHostActivity host;
    private EditText field;

    @Before
    public void openPanelOnAnEmptyClip() {
        // Resets clip 0 before the host is built, whose onCreate prepares it again, so every test
        // starts from the same frames.
        ClipUtils.resetClip(ClipUtils.prepareClip(ProjectManager.getProject(), 0));
        host = Robolectric.buildActivity(TextEditHostActivity.class).setup().get();
        field = (EditText) host.findViewById(R.id.videoEdit_editText);
    }

    private static MTextInfo text() {
        MClip clip = ProjectManager.getProject().getClip(0);
        // The text sits in the source of frame 0 on track 0; the cast holds only once a text
        // source has been placed there.
        return (MTextInfo) clip.getVideoFrame(0, 0).getSource(0).getSource().mSource;
    }

    private void clickStyleOption(int child) {
        ViewGroup row = (ViewGroup) host.findViewById(R.id.videoEdit_ll_font);
        ((ViewGroup) row.getChildAt(child)).getChildAt(0).performClick();
        // Advances the main looper by 20 ms so that delayed work posted by the click runs before
        // the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void doneSetsTextSizeAndColourOnTheClipScenes() {
        clickStyleOption(1);  // the middle size
        clickStyleOption(4);  // the first colour, after three sizes and the divider
        field.setText("Hello");
        host.findViewById(R.id.videoEdit_btn_done).performClick();

        assertEquals("Hello", host.confirmed);
        assertEquals("Hello", text().mText);
        // The first colour is expected as the opaque value 0xFFFF6600, and the middle size as font
        // size 36.
        assertEquals(0xFFFF6600, text().mColor);
        assertEquals(36, text().mFontSize);
    }

    @Test
    public void cancelResetsTheClip() {
        assertEquals(1, ProjectManager.getProject().getClip(0).getVideoFrameCount(0));
        field.setText("Hello");
        host.findViewById(R.id.videoEdit_btn_cancel).performClick();

        assertTrue(host.dismissed);
        assertNull(host.confirmed);
        // The one frame present at the start is expected to be gone after Cancel.
        assertEquals(0, ProjectManager.getProject().getClip(0).getVideoFrameCount(0));
    }

    @Test
    public void emojiTypedIntoTheFieldIsFiltered() {
        field.setText("Hi");
        field.setSelection(2);
        // Inserts the surrogate pair into the buffer directly rather than through setText, so it
        // must pass the field's input filtering to stay.
        field.getText().insert(2, "\uD83D\uDE00");
        assertEquals("Hi", field.getText().toString());
        host.findViewById(R.id.videoEdit_btn_done).performClick();

        assertEquals("Hi", text().mText);
    }
}
