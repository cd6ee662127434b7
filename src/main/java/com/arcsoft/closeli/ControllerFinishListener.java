package com.arcsoft.closeli;

import com.arcsoft.base.page.SetupController;

/**
 * Told when a page controller is done, so that its host screen can close.
 */
public interface ControllerFinishListener {
    void onControllerFinished(SetupController controller);
}
