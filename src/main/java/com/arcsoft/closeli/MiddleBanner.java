/*
 * Wraps an inflated menu layout in a focusable popup and wires its settings, records and HD
 * controls to this object. show stores the listener and clears the picked flag. A settings or
 * records click or an HD toggle sets picked, closes the popup and reports to the listener.
 * onDismiss then reports onClose after a pick and onCancel otherwise, including outside touches.
 * setOn changes the toggle without firing onLandscape.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.privarex.privarex.R;

/**
 * The player's menu, dropped below its anchor: camera settings, recordings and the HD switch.
 * Picks go to the listener given to show; closing it without a pick is a cancel.
 */
public class MiddleBanner implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        PopupWindow.OnDismissListener {
    private final PopupWindow window;
    private final View settings;
    private final View records;
    private final ToggleButton hd;
    private PlayerMenuListener listener;
    /**
     * Set by any pick and cleared by show, so onDismiss can tell a pick from a plain close.
     */
    private boolean picked;

    public MiddleBanner(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.player_menu, null);
        settings = view.findViewById(R.id.player_menu_tv_settings);
        records = view.findViewById(R.id.player_menu_tv_records);
        hd = (ToggleButton) view.findViewById(R.id.player_menu_tb_hd);
        settings.setOnClickListener(this);
        records.setOnClickListener(this);
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(this);
    }

    public void setOn(boolean on) {
        // The listener is detached while the state is set, so a programmatic change neither
        // dismisses the popup nor calls onLandscape.
        hd.setOnCheckedChangeListener(null);
        hd.setChecked(on);
        hd.setOnCheckedChangeListener(this);
    }

    public void setHdOn(boolean on) {
        setOn(on);
    }

    public void setSwitchable(boolean switchable) {
        hd.setEnabled(switchable);
    }

    public void setButtonsEnabled(boolean enabled) {
        settings.setEnabled(enabled);
        records.setEnabled(enabled);
    }

    public void show(View anchor, PlayerMenuListener listener, BannerType type) {
        this.listener = listener;
        picked = false;
        window.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * The listener is cleared before dismissing, so the onDismiss that follows reports neither
     * onClose nor onCancel.
     */
    public void release() {
        listener = null;
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Set before dismiss so that the resulting onDismiss sees the pick and reports onClose,
        // not onCancel.
        picked = true;
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == settings) {
            listener.onSettings();
        } else {
            listener.onRecords();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        picked = true;
        dismiss();
        if (listener != null) {
            listener.onLandscape(isChecked);
        }
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            if (picked) {
                listener.onClose();
            } else {
                listener.onCancel();
            }
        }
    }
}
