/*
 * Holds two flags for the scene page: whether the scenes are on and whether only running scenes
 * are listed. The host turns the scenes on and off through enable and disable, and every change
 * goes to the callback. setCallback reports the current state at once, so a toggle attached later
 * still matches. The running flag picks the text shown, and createScene opens the add-scene
 * screen.
 */
package com.arcsoft.closeli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.AppLog;
import com.privarex.privarex.R;

/**
 * The linkage (scene) page of the side menu. The host's scene toggle turns the scenes on and off,
 * its note button switches between all and running scenes, its add button creates a scene.
 */
public class LinkageFragment extends BaseFragment {
    private LinkageCallback callback;
    private boolean showRunningScene;
    private boolean sceneOn;
    private TextView textView;

    @Override
    public String getPageName() {
        return "myLinkage";
    }

    @Override
    public Object getTitle() {
        return R.string.menu_mylinkage;
    }

    public void setCallback(LinkageCallback callback) {
        this.callback = callback;
        // The callback must not be null, because it is used here to match the toggle to sceneOn.
        callback.onSceneStateAvailable(sceneOn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_page, container, false);
        textView = (TextView) view.findViewById(R.id.simple_page_text);
        showScenes();
        return view;
    }

    private void showScenes() {
        // Before onCreateView there is no text view yet, so only the flag is kept and onCreateView
        // shows it.
        if (textView != null) {
            textView.setText(showRunningScene ? R.string.linkage_running_scenes : R.string.linkage_all_scenes);
        }
    }

    public boolean isShowRunningScene() {
        return showRunningScene;
    }

    public void setShowRunningScene(boolean showRunningScene) {
        this.showRunningScene = showRunningScene;
        showScenes();
    }

    public void createScene() {
        try {
            // The add-scene screen is looked up by class name at run time. When the app does not
            // contain it, an error is logged and nothing opens.
            startActivity(new Intent(getActivity(), Class.forName("com.privarex.ipc.discovery.LinkageAddActivity")));
        } catch (ClassNotFoundException e) {
            AppLog.e("LinkageFragment", "LinkageAddActivity not found");
        }
    }

    public void enable() {
        setSceneOn(true);
    }

    public void disable() {
        setSceneOn(false);
    }

    private void setSceneOn(boolean on) {
        sceneOn = on;
        if (callback != null) {
            callback.onSceneStateAvailable(on);
        }
    }
}
