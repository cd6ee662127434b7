package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of a settings row. A user's toggle reaches the OnCheckedChangeListener; code
 * may set the state without telling it.
 */
public class SettingsSwitch extends Switch {
    private OnCheckedChangeListener listener;

    public SettingsSwitch(Context context) {
        super(context);
    }

    public SettingsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state; the listener hears of it only when notify is true.
     */
    public void setCheckedState(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /** Same as setCheckedState. */
    public void setChecked(boolean checked, boolean notify) {
        setCheckedState(checked, notify);
    }

    /** The row's title, shown beside the switch. */
    public void setTitleText(CharSequence text) {
        setText(text);
    }
}
