package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privarex.privarex.R;

/**
 * A settings page shown over its activity's content. showDialog puts it on top, dismissDialog takes
 * it away; the page hands its values back through the callback. The activity passes its back key
 * to the open page through onKeyDown.
 */
public class BaseSettingFragment extends Fragment {
    protected ResultCallback callback;
    protected FragmentActivity manager;
    protected Context context;
    private ProgressDialog progressDialog;
    private boolean closed;

    public BaseSettingFragment() {
    }

    public BaseSettingFragment(ResultCallback callback, FragmentActivity manager) {
        this.callback = callback;
        this.manager = manager;
        this.context = manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
    }

    public void showDialog() {
        closed = false;
        manager.getSupportFragmentManager().beginTransaction().add(android.R.id.content, this).commitNowAllowingStateLoss();
    }

    public void dismissDialog() {
        closed = true;
        dismissProgress();
        if (isAdded()) {
            manager.getSupportFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }

    /** True once the page was dismissed. */
    boolean isClosed() {
        return closed || !isAdded();
    }

    /** True while the page is not in front of the user. */
    boolean isInBackground() {
        return !isResumed();
    }

    /** A plain page over the activity: a line of text and one button. */
    protected View buildPage(int textRes, int buttonRes, View.OnClickListener onClick) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setClickable(true);
        TextView text = new TextView(getActivity());
        text.setText(textRes);
        root.addView(text);
        Button button = new Button(getActivity());
        button.setText(buttonRes);
        button.setOnClickListener(onClick);
        root.addView(button);
        return root;
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleKeyDown(keyCode, event);
    }

    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void showProgress() {
        dismissProgress();
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.connecting_message), true, false);
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** A change was sent and the page waits for the camera's answer. */
    final void submitChangeStart() {
        showProgress();
    }

    final void submitChangeDone() {
        dismissProgress();
    }
}
