/*
 * Shows the add-camera step on a progress bar. The step is kept in a field, so a value set before
 * the view exists is applied once onCreateView runs.
 */
package com.privarex.ipc.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.privarex.privarex.R;

/**
 * The strip above the pages that shows the step reached, 0 to 4.
 */
public class ProgressFragment extends BaseFragment {
    private int step;

    @Override
    public String getType() {
        return "progress";
    }

    public String getFragmentTag() {
        return getType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_camera_progress, container, false);
        // Reapplies the stored step now that the bar exists; an earlier setStep could only store
        // it.
        setStep(step);
        return rootView;
    }

    public void setStep(int step) {
        this.step = step;
        ProgressBar bar = (ProgressBar) findViewById(R.id.add_camera_progress_bar);
        // Before inflation the bar is not found, so only the field changes.
        if (bar != null) {
            bar.setProgress(step);
        }
    }
}
