/*
 * Holds references to the child views of one camera row in PlaceShareFragment's list. The
 * constructor only keeps the fragment, and every view field stays null until bindView inflates
 * either the small or the large row layout and looks up each child by id. Each call builds a new
 * row, so references from an earlier call are dropped.
 */
package com.arcsoft.closeli.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.widget.EllipsizeTextView;
import com.arcsoft.closeli.widget.ProgressBarImageView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.privarex.R;

class CameraItemView {
    private View clipDivider;
    private ImageView shareIcon;
	private ToggleButton controlToggle;
	final PlaceShareFragment placeShareFragment;

	CameraItemView(PlaceShareFragment placeShareFragment) {
		this.placeShareFragment = placeShareFragment;
	}

	/**
	 * Package-private fields are reached directly by other classes in this package; the private
	 * ones are only ever set inside bindView.
	 */
	TextView changeWifiText;
    TextView nameText;
    private TextView updatePhase;
    private ProgressBar updateProgress;
    private EllipsizeTextView updatePhaseNew;
    private ProgressBarImageView updateProgressNew;
    ImageView thumbnail;
    View thumbnailArea;
    View updateView;
    View updateBlock;
    View updateNewBlock;
    View updateOldBlock;
    View changeWifiView;
    ImageView motionIcon;
    ImageView soundIcon;
    ImageView icon;
    ImageView cacheIcon;
    TextView iconText;
    ImageView dvrIcon;
    SettingsSwitch turnOnSwitch;
    View rootView;
    View loadingView;
    View myClipsLayout;
    TextView shareLabel;

    /**
     * The layout chosen here decides every lookup below. Any id missing from that layout leaves
     * its field null, because findViewById returns null when nothing matches.
     */
    public void bindView(Context context, CameraInfo camera, boolean isSmallMode)
    {
    	if(isSmallMode){
    		// Inflated with no parent, so rootView is not attached to any view group by this
    		// method.
    		this.rootView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_small, null);
    	} else {
    		this.rootView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_large, null);
    	}
        this.changeWifiView = this.rootView.findViewById(R.id.camera_item_tv_change_wifi_ex);
        this.thumbnailArea = this.rootView.findViewById(R.id.camera_item_rl_thumbnail_area);
        this.clipDivider = this.rootView.findViewById(R.id.camera_item_v_clip_divider);
        this.nameText = (TextView)this.rootView.findViewById(R.id.camera_item_tv_camera_name);
        this.thumbnail = (ImageView)this.rootView.findViewById(R.id.camera_item_iv_thumbail);
        this.icon = (ImageView)this.rootView.findViewById(R.id.camera_item_iv_icon);
        this.iconText = (TextView)this.rootView.findViewById(R.id.camera_item_tv_icon);
        this.turnOnSwitch = (SettingsSwitch)this.rootView.findViewById(R.id.camera_item_turn_on);
        this.changeWifiText = (TextView)this.rootView.findViewById(R.id.camera_item_tv_change_wifi);
        this.motionIcon = (ImageView)this.rootView.findViewById(R.id.camera_item_iv_motion);
        this.soundIcon = (ImageView)this.rootView.findViewById(R.id.camera_item_iv_sound);
        this.myClipsLayout = this.rootView.findViewById(R.id.camera_item_ll_my_clips);
        this.dvrIcon = (ImageView)this.rootView.findViewById(R.id.camera_item_iv_dvr);
        // Two update displays are bound side by side: one uses EllipsizeTextView and
        // ProgressBarImageView widgets, the other a plain TextView and ProgressBar. These casts
        // throw ClassCastException if a layout puts a different widget type under those ids.
        this.updateBlock = this.rootView.findViewById(R.id.camera_item_ll_update_block);
        this.updateNewBlock = this.rootView.findViewById(R.id.camera_item_ll_update_new_block);
        this.updatePhaseNew = (EllipsizeTextView)this.rootView.findViewById(R.id.camera_item_tv_update_phase_new);
        this.updateProgressNew = (ProgressBarImageView)this.rootView.findViewById(R.id.camera_item_pb_update_progress_new);
        this.updateOldBlock = this.rootView.findViewById(R.id.camera_item_rl_update_old_block);
        this.updatePhase = (TextView)this.rootView.findViewById(R.id.camera_item_tv_update_phase);
        this.updateProgress = (ProgressBar)this.rootView.findViewById(R.id.camera_item_pb_update_progress);
        this.loadingView = this.rootView.findViewById(R.id.camera_item_pb_loading);
        this.updateView = this.rootView.findViewById(R.id.camera_item_iv_update);
        this.cacheIcon = (ImageView)this.rootView.findViewById(R.id.camera_item_iv_cache);
        this.shareLabel = (TextView)this.rootView.findViewById(R.id.camera_item_tv_is_from_share);
        this.shareIcon = (ImageView)this.rootView.findViewById(R.id.camera_item_iv_share);
		this.controlToggle = (ToggleButton)this.rootView.findViewById(R.id.camera_item_tb_control);
    }
}
