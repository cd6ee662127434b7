package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.RecordedVideosWithModeActivity;

/**
 * The recordings of a camera as the player opens them when the device's auto-rotate is off: the
 * same page, with the same extras, as RecordedVideosWithModeActivity.
 */
public class RecordedVideosWithModeActivityEx extends RecordedVideosWithModeActivity {
}
