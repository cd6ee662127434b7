/*
 * Builds each row of the share page from the fragment's cameraItems list, which it reads on every
 * call so the rows follow the fragment. A row's switch shows the camera's share status. Tapping
 * the switch either asks for an account to share with or stops sharing at once. Both paths run a
 * ShareTask off the main thread, which calls PurchaseApi, updates the camera's shared flag on
 * success, shows a toast and redraws the rows. The dialog's dismiss listener also redraws, so the
 * switch is set again from the camera's status.
 */
package com.arcsoft.closeli.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.esd.Ret_ShareDevice;
import com.privarex.privarex.R;

/**
 * The rows of the share page, one per camera entry of the fragment: each camera's name and
 * thumbnail, "Shared" on a camera that another account shares with this one, and on the account's
 * own cameras a switch that shows whether the camera is shared. Switching it on asks for the
 * account to share with; off stops sharing.
 */
class PlaceShareAdapter extends BaseAdapter {
    private final PlaceShareFragment fragment;

    PlaceShareAdapter(PlaceShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.cameraItems.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.cameraItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CameraInfo camera = fragment.cameraItems.get(position).camera;
        // The row view comes from the camera entry, not from convertView. It is bound only the
        // first time, while it still has no root view.
        CameraItemView item = fragment.cameraItems.get(position).pickView(true);
        if (item.rootView == null) {
            item.bindView(parent.getContext(), camera, true);
        }
        item.nameText.setText(camera.getName());
        // A camera with no thumbnail leaves whatever image the row showed before.
        if (camera.getThumbnail() != null) {
            item.thumbnail.setImageBitmap(camera.getThumbnail());
        }
        item.shareLabel.setVisibility(camera.isShared() ? View.VISIBLE : View.GONE);
        final ToggleButton toggle = (ToggleButton) item.rootView.findViewById(R.id.camera_item_tb_control);
        // Only cameras that the account owns get a switch.
        toggle.setVisibility(camera.isOwner() ? View.VISIBLE : View.GONE);
        toggle.setTextOn(parent.getContext().getString(R.string.shared));
        toggle.setTextOff(parent.getContext().getString(R.string.place_share_share));
        // The switch is checked only for share status 1. Any other status shows it off.
        toggle.setChecked(camera.getShareStatus() == 1);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already flipped the switch, so checked means the user is turning
                // sharing on.
                if (toggle.isChecked()) {
                    askAccount(v.getContext(), camera);
                } else {
                    new ShareTask(v.getContext(), camera, null).execute();
                }
            }
        });
        return item.rootView;
    }

    private void askAccount(final Context context, final CameraInfo camera) {
        final EditText account = new EditText(context);
        AlertDialog dialog = DialogBuilder.newBuilder(context).setTitle(R.string.place_share_to_account).setView(account)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        new ShareTask(context, camera, account.getText().toString().trim()).execute();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null).create();
        // Closing the dialog without sharing puts the switch back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // This runs after OK as well as after Cancel. The redraw runs getView again, which
                // sets the switch from the camera's share status.
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /** Shares the camera with the account, or, for a null account, stops sharing it. */
    private class ShareTask extends BackgroundTask<Void, Void, Integer> {
        private final Context context;
        private final CameraInfo camera;
        private final String account;

        ShareTask(Context context, CameraInfo camera, String account) {
            this.context = context;
            this.camera = camera;
            this.account = account;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (account == null) {
                // cancelShareDevice returns the result code directly, while shareDevice returns an
                // object whose ret field holds it.
                return PurchaseApi.cancelShareDevice(camera.getSrcId());
            }
            Ret_ShareDevice ret = PurchaseApi.shareDevice(camera.getSrcId(), account);
            // No reply counts as -1, so onPostExecute reports a failure.
            return ret == null ? -1 : ret.ret;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            // The shared flag changes only on code 0. On any other code it stays as it was.
            if (ret == 0) {
                camera.setShared(account != null);
            }
            // Example: code 0 with an account gives share_success, code 0 without one gives
            // place_share_stopped, and any other code, such as -1, gives share_failed.
            ScreenUtils.showToast(context, ret != 0 ? R.string.share_failed
                    : account != null ? R.string.share_success : R.string.place_share_stopped);
            // Redraws the rows so each switch shows the camera's status after the call.
            notifyDataSetChanged();
        }
    }
}
