package com.arcsoft.closeli.widget;

import android.widget.PopupWindow;

/**
 * A popup window that shows a tip over the player.
 */
public class TipPopup extends PopupWindow {
}
