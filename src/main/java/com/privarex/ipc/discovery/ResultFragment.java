/*
 * Shows the outcome of adding a device or changing a camera's Wi-Fi. Each time the page becomes
 * visible it reads the controller's result code and fills the message, icon and both buttons from
 * it; a code of 0 counts as success and every other code as failure. The done and other buttons
 * get new listeners that carry this success flag on every refresh.
 */
package com.privarex.ipc.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privarex.privarex.R;

public class ResultFragment extends BaseFragment {
    @Override
    public String getType() {
        return "result";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateResultView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_camera_result, null);
        return rootView;
    }

    private void updateResultView() {
        // Example: WaitingHandler posts 65534 when no short token is stored; that is neither 0,
        // 1113 nor 5019, so the page shows the timeout text with the fail icon and a retry button.
        final int retValue = getController().getResultCode();
        final boolean success = (retValue == 0);
        TextView tvMsg = (TextView) findViewById(R.id.add_camera_result_tv_message);
        // On success the text depends on whether the flow adds a new camera or changes an existing
        // camera's Wi-Fi.
        if (retValue == 0) {
            if (!getController().isAddNewCamera()) {
                tvMsg.setText(R.string.change_wifi_success);
            } else {
                tvMsg.setText(R.string.add_camera_success);
            }
            tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_success, 0, 0);

        } else if (retValue == 0x0459 || retValue == 5019) {
            //1113、5019：已被其他账号注册
            String oldMobile = getController().getMacAddress();
            String sUserId = getController().getUserId();
            // The format string is filled from the controller's mac address and user id, in that
            // order.
            tvMsg.setText(String.format(getString(R.string.already_registered_in_hemu), oldMobile, sUserId));
            tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_fail, 0, 0);

        } else {
            //Total failed, start from prepare
            tvMsg.setText(R.string.add_camera_timeout);
            tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_fail, 0, 0);
        }

        Button doneBtn = (Button) findViewById(R.id.add_camera_result_btn_done);
        if (success) {
            doneBtn.setText(R.string.add_camera_end);
        } else {
            doneBtn.setText(R.string.add_camera_retry);//开始重新添加
        }
        doneBtn.setOnClickListener(new ResultDoneListener(this, success));
        Button otherBtn = (Button) findViewById(R.id.add_camera_result_btn_other);
        if (success) {
            otherBtn.setText(R.string.add_camera_other);//添加其他摄像头
        } else {
            // After a failure the other button offers another setup path: mode 1 gets the
            // qrcode-labelled text, and every other mode gets the Wi-Fi text.
            if (getController().getSetupMode() == 1) {
                otherBtn.setText(R.string.add_camera_other_with_qrcode);//使用扫安二维码模式
            } else {
                otherBtn.setText(R.string.add_camera_other_with_wifi);//使用连接WIFI模式
            }
        }
        otherBtn.setOnClickListener(new ResultOtherListener(this, success));

        // The other button is hidden after a failure in setup mode 2, and always hidden when
        // changing Wi-Fi, even after success; the second rule overrides the first.
        int visibilityOfOtherBtn = View.VISIBLE;
        if ((getController().getSetupMode() == 2) && (!success)) {
            visibilityOfOtherBtn = View.GONE;
        }
        //如果更改WIFI,不显示添加我的设备按钮
        if (!getController().isAddNewCamera()) {
            visibilityOfOtherBtn = View.GONE;
        }
        otherBtn.setVisibility(visibilityOfOtherBtn);
    }
}
