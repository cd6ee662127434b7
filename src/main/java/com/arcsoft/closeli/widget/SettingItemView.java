/*
 * Builds a settings row in code: a text block with title and value takes the spare width, followed
 * by a switch and an arrow, and showSwitch leaves only the switch visible. The XML attributes are
 * read at the end of the constructor, after every child view exists, because setSubtitleText,
 * setStyle and showSwitch act on those views. The switch's own change listener forwards each
 * toggle to the row's listener field, which can be set at any time; while that field is null,
 * toggles go nowhere.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privarex.privarex.R;

/**
 * A row of a settings page: a title, a value (subtitle) and an arrow, or a switch in place of the
 * arrow. Style 0 puts the value under the title, style 1 on the same line at the right.
 * XML: app:sivTitle, app:sivSubtitle, app:sivStyle, app:sivArrow (default true), app:sivSwitch.
 */
public class SettingItemView extends LinearLayout {

    /** Told when the user toggles the row's switch. */
    public interface OnSwitchCheckedChangedListener {
        void onSwitchCheckedChangedListener(boolean checked);
    }

    private final LinearLayout textBlock;
    private final TextView titleView;
    private final TextView subtitleView;
    private final SettingsSwitch switchView;
    private final ImageView arrowView;
    private OnSwitchCheckedChangedListener switchListener;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels: at density 2 this is 24 px, giving 24 px padding on each side and a
        // minimum height of 96 px, which is 48 dp.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setMinimumHeight(pad * 4);

        textBlock = new LinearLayout(context);
        textBlock.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xff333333);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleView.setTextColor(0xff888888);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        textBlock.addView(titleView);
        textBlock.addView(subtitleView);
        // Width 0 with weight 1 gives the text block all the width left after the switch and
        // arrow, so a long value is cut with an ellipsis instead of pushing the arrow out of the
        // row.
        addView(textBlock, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        switchView = new SettingsSwitch(context);
        switchView.setVisibility(GONE);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // setCheckedState with notify false takes this callback off the switch while it
                // changes, so those changes never reach switchListener.
                if (switchListener != null) {
                    switchListener.onSwitchCheckedChangedListener(checked);
                }
            }
        });
        addView(switchView);
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.siv_arrow);
        addView(arrowView);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        titleView.setText(a.getText(R.styleable.SettingItemView_sivTitle));
        setSubtitleText(a.getText(R.styleable.SettingItemView_sivSubtitle));
        setStyle(a.getInt(R.styleable.SettingItemView_sivStyle, 0));
        // The arrow is shown by default, but a true sivSwitch below hides it again through
        // showSwitch.
        arrowView.setVisibility(a.getBoolean(R.styleable.SettingItemView_sivArrow, true) ? VISIBLE : GONE);
        if (a.getBoolean(R.styleable.SettingItemView_sivSwitch, false)) {
            showSwitch();
        }
        a.recycle();
    }

    /**
     * Any value other than 1 gets the style 0 layout, with the value under the title.
     */
    public void setStyle(int style) {
        if (style == 1) {
            textBlock.setOrientation(HORIZONTAL);
            subtitleView.setGravity(Gravity.END);
            // Weight 1 with END gravity lets the value fill the rest of the line and sit at its
            // right edge, beside the title.
            subtitleView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        } else {
            textBlock.setOrientation(VERTICAL);
            subtitleView.setGravity(Gravity.START);
            subtitleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleVisiable(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** An empty value hides the value line. */
    public void setSubtitleText(CharSequence text) {
        subtitleView.setText(text);
        // Null counts as empty, so the value line is hidden.
        subtitleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** A drawable resource as the row's background; 0 removes it. */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** Sets the switch; the listener hears of it only when notify is true. */
    public void setSwitchChecked(boolean checked, boolean notify) {
        // Setting a state turns the row into a switch row: the switch is shown and the arrow
        // hidden, even if the row was built with an arrow.
        showSwitch();
        switchView.setCheckedState(checked, notify);
    }

    public void setOnSwitchCheckedChangedListener(OnSwitchCheckedChangedListener listener) {
        // Setting a listener also turns the row into a switch row.
        showSwitch();
        switchListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
        // The title and value sit inside textBlock, not directly in this row, so the loop above
        // does not reach them.
        titleView.setEnabled(enabled);
        subtitleView.setEnabled(enabled);
        // A disabled row is drawn at half opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }

    private void showSwitch() {
        switchView.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);
    }
}
