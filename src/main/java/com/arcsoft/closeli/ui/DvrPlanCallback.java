package com.arcsoft.closeli.ui;

/** What a recordings page asks of its screen: open the camera's plan, show or hide progress. */
public interface DvrPlanCallback {
    void openDvrPlan();

    /** Shows the progress with message msgId, or hides it. */
    void onProgressChanged(boolean show, int msgId);
}
