package com.arcsoft.closeli.share;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.esd.Ret_ShareDevice;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.privarex.R;

/**
 * The player's share dialog for a camera (its src id): shows the clip it was opened with and
 * shares the camera with the account typed in, as the share page does.
 */
public class ShareDialog {
    public final Dialog contentDialog;
    private final Context context;
    private final String src;
    private final TextView titleText;
    private final EditText accountEdit;

    public ShareDialog(Context context, int theme, String src) {
        this.context = context;
        this.src = src;
        contentDialog = new Dialog(context, theme);
        contentDialog.setTitle(R.string.place_share_to_account);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        accountEdit = new EditText(context);
        accountEdit.setId(R.id.share_dialog_account);
        accountEdit.setHint(R.string.place_share_to_account);
        Button shareButton = new Button(context);
        shareButton.setId(R.id.share_dialog_share);
        shareButton.setText(R.string.place_share_share);
        shareButton.setOnClickListener(v -> {
            String account = accountEdit.getText().toString().trim();
            if (account.length() > 0) {
                new ShareTask(account).execute();
            }
        });
        layout.addView(titleText);
        layout.addView(accountEdit);
        layout.addView(shareButton);
        contentDialog.setContentView(layout);
    }

    /** The clip the dialog is opened with; title, when given, is shown in place of its name. */
    public void setRecordVideoInfo(RecordVideoInfo info, String title, boolean downloaded, String path) {
        titleText.setText(title != null ? title : info != null ? info.getName() : null);
    }

    public void show() {
        contentDialog.show();
        resizeContentDialog();
    }

    /** The dialog takes nine tenths of the screen's width, also after a rotation. */
    public void resizeContentDialog() {
        WindowManager.LayoutParams params = contentDialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) * 9 / 10;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentDialog.getWindow().setAttributes(params);
    }

    /** Shares the camera with the account; the dialog closes once it is shared. */
    private class ShareTask extends BackgroundTask<Void, Void, Integer> {
        private final String account;

        ShareTask(String account) {
            this.account = account;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Ret_ShareDevice ret = PurchaseApi.shareDevice(src, account);
            return ret == null ? -1 : ret.ret;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            CameraInfo camera = CameraManager.getInstance().getCamera(src);
            if (ret == 0 && camera != null) {
                camera.setShared(true);
            }
            ScreenUtils.showToast(context, ret == 0 ? R.string.share_success : R.string.share_failed);
            if (ret == 0) {
                contentDialog.dismiss();
            }
        }
    }
}
