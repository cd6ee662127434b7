package com.arcsoft.base.page;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * A page that runs inside a host screen: the host hands on its lifecycle, keys, new intents and
 * activity results.
 */
public abstract class SetupController {
    public abstract void create();

    /** The lifecycle steps that follow create; a page with nothing to do in one keeps it empty. */
    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    /** Reloads what the page shows; a page without content of its own keeps this empty. */
    public void refresh() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /** Starts the page: its create step. */
    public void start() {
        create();
    }

    /** Returns true when the page used the back press itself. */
    public boolean handleBackPressed() {
        return false;
    }

    /** Frees the page: its destroy step. */
    public void release() {
        destroy();
    }
}
