package com.arcsoft.base.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A page over a part of the host activity's views (the root view given at construction). Pages
 * override the on* steps; the host drives them through the SetupController calls.
 */
public abstract class BasePage extends SetupController {
    protected final Activity activity;
    protected final View rootView;

    protected BasePage(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public final void create() {
        onCreate();
    }

    @Override
    public final void resume() {
        onResume();
    }

    @Override
    public final void pause() {
        onPause();
    }

    @Override
    public final void stop() {
        onStop();
    }

    @Override
    public final void destroy() {
        onClose();
    }

    protected void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    protected void onClose() {
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getHostContext() {
        return activity;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }
}
