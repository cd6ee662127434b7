/*
 * Inflates and wires up one camera list item, small or large, for the main page. bind picks the
 * layout, looks up the child views into fields, then uses AppConfig flags and the camera's config
 * to decide which extras are shown and which listeners are attached. Listeners built here keep a
 * reference back to this holder and through it to the page, so the view fields are only usable
 * once bind has run.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.scene.SceneDetail;
import com.arcsoft.closeli.widget.EllipsizeTextView;
import com.arcsoft.closeli.widget.ProgressBarImageView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.privarex.R;

class CameraViewHolder implements SwitchCallback {
    View rootView;
    View changeWifiExView;
    View thumbnailArea;
    private View clipDivider;
    TextView cameraNameView;
    ImageView thumbnailView;
    ImageView iconView;
    TextView iconTextView;
    SettingsSwitch turnOnSwitch;
    TextView changeWifiView;
    ImageView motionView;
    ImageView soundView;
    View myClipsView;
    ImageView dvrView;
    View updateBlock;
    View updateNewBlock;
    View updateOldBlock;
    EllipsizeTextView updatePhaseNewView;
    ProgressBarImageView updateProgressNewView;
    TextView updatePhaseView;
    ProgressBar updateProgressView;
    View loadingView;
    View updateView;
    ImageView cacheView;
    TextView fromShareView;
    private ImageView shareView;
    private ToggleButton controlToggle;

    /**
     * Owning page; listeners created in bind reach page state and actions through this field.
     */
    final MainPhonePage page;

    CameraViewHolder(MainPhonePage page) {
        this.page = page;
    }

    /**
     * Each call inflates a fresh root view and overwrites every view field, so views from an
     * earlier bind are dropped from this holder. Inflating with a null parent means the item root
     * gets no layout params from a container until the caller attaches rootView.
     */
    public void bind(Context context, CameraInfo camera, boolean isSmall) {
        if (isSmall) {
            rootView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_small,
                    null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_large,
                    null);
        }

        // findViewById returns null for an id that the inflated layout lacks, which is why several
        // of these fields are null-checked below before use.
        changeWifiExView = rootView.findViewById(R.id.camera_item_tv_change_wifi_ex);
        thumbnailArea = rootView.findViewById(R.id.camera_item_rl_thumbnail_area);
        clipDivider = rootView.findViewById(R.id.camera_item_v_clip_divider);
        cameraNameView = (TextView) rootView.findViewById(R.id.camera_item_tv_camera_name);
        thumbnailView = (ImageView) rootView.findViewById(R.id.camera_item_iv_thumbail);
        iconView = (ImageView) rootView.findViewById(R.id.camera_item_iv_icon);
        iconTextView = (TextView) rootView.findViewById(R.id.camera_item_tv_icon);
        turnOnSwitch = (SettingsSwitch) rootView
                .findViewById(R.id.camera_item_turn_on);
        changeWifiView = (TextView) rootView.findViewById(R.id.camera_item_tv_change_wifi);
        motionView = (ImageView) rootView.findViewById(R.id.camera_item_iv_motion);
        soundView = (ImageView) rootView.findViewById(R.id.camera_item_iv_sound);
        myClipsView = rootView.findViewById(R.id.camera_item_ll_my_clips);

        dvrView = (ImageView) rootView.findViewById(R.id.camera_item_iv_dvr);
        updateBlock = rootView.findViewById(R.id.camera_item_ll_update_block);
        updateNewBlock = rootView.findViewById(R.id.camera_item_ll_update_new_block);
        updatePhaseNewView = (EllipsizeTextView) rootView
                .findViewById(R.id.camera_item_tv_update_phase_new);
        updateProgressNewView = (ProgressBarImageView) rootView
                .findViewById(R.id.camera_item_pb_update_progress_new);
        updateOldBlock = rootView.findViewById(R.id.camera_item_rl_update_old_block);
        updatePhaseView = (TextView) rootView.findViewById(R.id.camera_item_tv_update_phase);
        updateProgressView = (ProgressBar) rootView
                .findViewById(R.id.camera_item_pb_update_progress);
        loadingView = rootView.findViewById(R.id.camera_item_pb_loading);
        updateView = rootView.findViewById(R.id.camera_item_iv_update);
        cacheView = (ImageView) rootView.findViewById(R.id.camera_item_iv_cache);
        fromShareView = (TextView) rootView.findViewById(R.id.camera_item_tv_is_from_share);
        shareView = (ImageView) rootView.findViewById(R.id.camera_item_iv_share);
        controlToggle = (ToggleButton) rootView.findViewById(R.id.camera_item_tb_control);
        // The toggle is checked when defense is off, so isDefenseOn true gives an unchecked
        // toggle. Setting the state before the listener is attached below keeps this initial value
        // from starting a profile update.
        controlToggle.setChecked(!SceneDetail.isDefenseOn(camera.getConfig()));

        // Share and defense controls only appear when custom items are enabled, and then only on
        // the large layout.
        if (AppConfig.customCameraItem) {
            if (AppConfig.cameraShareEnabled && null != shareView && !isSmall) {
                shareView.setVisibility(View.VISIBLE);
                shareView.setOnClickListener(new ShareClickListener(this));
            }

            if (AppConfig.defenseToggleEnabled && null != controlToggle && !isSmall) {
                controlToggle.setVisibility(View.VISIBLE);
                controlToggle.setOnCheckedChangeListener(new DefenseToggleListener(this, camera));
            }
        }
        // The listener starts the player only when the clicked view is visible at click time.
        if (AppConfig.changeWifiSupported && AppConfig.changeWifiEnabled) {
            // both change-wifi views share one click handler
            CameraClickListener clickListener = new CameraClickListener(this, camera);
            if (changeWifiExView != null) {
                changeWifiExView.setOnClickListener(clickListener);
            }

            if (changeWifiView != null) {
                changeWifiView.setOnClickListener(clickListener);
            }
        }

        // With events enabled, tapping the clips area opens the events screen for this camera and
        // the divider is shown.
        if (AppConfig.eventsEnabled) {
            myClipsView.setOnClickListener(new EventsClickListener(this, camera));
            if (clipDivider != null) {
                clipDivider.setVisibility(View.VISIBLE);
            }
        } else {
            // Small items drop the clips area entirely (GONE), while large ones keep its space in
            // the row (INVISIBLE).
            myClipsView.setVisibility(isSmall ? View.GONE : View.INVISIBLE);
            // INVISIBLE is only set for the large item, so on PrivarexAli only the large item also
            // hides the clips icon.
            if (myClipsView.getVisibility() == View.INVISIBLE && AppConfig.productType == ProductType.PrivarexAli) {
                View myClipsImageView = rootView.findViewById(R.id.camera_item_iv_my_clips);
                myClipsImageView.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the divider's space in the layout.
            if (clipDivider != null) {
                clipDivider.setVisibility(View.INVISIBLE);
            }
        }

    }
}
