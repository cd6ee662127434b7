/*
 * Offers the camera's two picture orientations as tappable rows and sends the chosen angle to the
 * camera through the purchase API's setting call. A progress dialog covers the wait. The reply
 * either shows a failure toast or hands the angle to the caller's callback. The camera id comes
 * from the page's arguments, so they must be set before a row is tapped.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

/**
 * The camera's image option: the picture upright (0) or turned over (180). A choice is sent to the
 * camera; once it confirms, the angle goes back under "com.privarex.privarex.RotateImageAngle".
 * Back hands back nothing new.
 */
public class CameraOptionDialog extends BaseSettingFragment {
    /**
     * Row i sends ANGLES[i] and shows names[i], so this array and the names array in onCreateView
     * must keep the same length and order.
     */
    private static final int[] ANGLES = {0, 180};

    public CameraOptionDialog() {
    }

    public CameraOptionDialog(ResultCallback callback, FragmentActivity manager) {
        super(callback, manager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        // The page is added over the activity content, and a clickable root takes taps on empty
        // space so they do not reach the views beneath.
        root.setClickable(true);
        int[] names = {R.string.setting_image_upright, R.string.setting_image_flipped};
        for (int i = 0; i < ANGLES.length; i++) {
            // Copied into a final local so that each row's listener keeps its own angle.
            final int angle = ANGLES[i];
            TextView row = new TextView(getActivity());
            row.setText(names[i]);
            row.setTextSize(18);
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAngle(angle);
                }
            });
            root.addView(row);
        }
        return root;
    }

    private void sendAngle(final int angle) {
        showProgress();
        PurchaseApi.setSetting(getArguments().getString("com.privarex.privarex.src"), CameraSettingActivity.ROTATE_IMAGE,
                Integer.valueOf(angle), new PurchaseCallback() {
                    @Override
                    public void onResult(String srcId, int type, int code, Object value, int result) {
                        // The progress is cleared before the closed check, so a reply that arrives
                        // after dismissal still removes the dialog.
                        dismissProgress();
                        // A page already dismissed gets no toast and no callback.
                        if (isClosed()) {
                            return;
                        }
                        if (result != 0) {
                            ScreenUtils.showToast(context, R.string.setting_failed);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("com.privarex.privarex.RotateImageAngle", angle);
                        callback.onResult(bundle);
                    }
                });
    }

    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An empty bundle has no rotate-angle key, which tells the caller that nothing
            // changed. Returning true marks the back key as handled.
            callback.onResult(new Bundle());
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }
}
