package com.arcsoft.closeli.setting;

/** Told when a setting page is done: whether it saved, and what it hands back. */
public interface SettingCallback {
    void onCompleted(boolean success, Object obj);
}
