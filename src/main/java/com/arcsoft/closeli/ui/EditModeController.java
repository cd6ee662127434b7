package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;

/**
 * Edit mode of one camera's recordings screen: while editing, the page shown is activated (its
 * items can be picked for deleting) and the back key leaves edit mode first.
 */
public class EditModeController {
    private View page;

    /** Edits the recordings of camera srcId shown in activity. */
    public EditModeController(Activity activity, String srcId) {
    }

    public boolean isEditing() {
        return page != null;
    }

    public void enterEditMode(View pageView) {
        exitEditMode();
        page = pageView;
        page.setActivated(true);
    }

    public void exitEditMode() {
        if (page != null) {
            page.setActivated(false);
            page = null;
        }
    }
}
