package com.arcsoft.closeli.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privarex.privarex.R;

/**
 * Offers the cloud plan of a camera: a message with a buy and a close button. What the buttons
 * do (open the plan page, remember the answer) is set by the screen that shows it.
 */
public class PurchaseDialog extends Dialog {
    private final Button buyButton;
    private final Button closeButton;

    public PurchaseDialog(Context context, CharSequence message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * ScreenUtils.getDensity(context));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        buyButton = new Button(context);
        buyButton.setText(R.string.purchase_dialog_buy);
        layout.addView(buyButton);
        closeButton = new Button(context);
        closeButton.setText(R.string.purchase_dialog_close);
        layout.addView(closeButton);
        setContentView(layout);
    }

    public void setOnBuyClickListener(View.OnClickListener listener) {
        buyButton.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
