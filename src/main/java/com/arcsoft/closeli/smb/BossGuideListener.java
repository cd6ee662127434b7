package com.arcsoft.closeli.smb;

/**
 * Selection changed means a new boss was picked. Dismiss means the view should close without a
 * change.
 */
public interface BossGuideListener {
    void onSelectionChanged();

    void onDismiss();
}
