/*
 * Lets the user mark motion-detection regions on a camera snapshot and send them to the camera.
 * onCreate looks up the camera and the incoming region list and builds the views.
 * applyMotionRegions then derives the mask state and region mode from those regions.
 * MotionTipDialog switches between full-screen and region modes, and Done sends the regions
 * through PurchaseApi or XmppSender, chosen by AppConfig.useServerApi. The handler and callback
 * classes in this package hold the activity and change its package-private fields and views
 * directly; on success a callback sets the result and finishes.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.widget.MaskMode;
import com.arcsoft.closeli.widget.MotionTipDialog;
import com.arcsoft.closeli.widget.MotionTipListener;
import com.arcsoft.closeli.widget.SelectRegionView;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.privarex.privarex.R;

import java.io.File;
import java.util.ArrayList;

public class MotionRegionActivity extends BaseActivity{
	
	private TextView backButton;
	private TextView doneButton;
	private TextView detectText;
	TextView dragTip;
	LinearLayout reverseLayout;
	Button deleteButton;
	TextView moreText;
	CameraInfo camera;
	
	int regionMode = 1; // 1: no region mask; 2: region mask

	boolean reverseMask = false;
	private CheckBox reverseCheckBox;
	
	SelectRegionView regionView;
	
	/**
	 * Filled from the intent in onCreate and replaced by saveRegions. The failure callbacks clear
	 * it, and buildResult returns it.
	 */
	ArrayList<MotionRegionInfo> motionRegions;
	
	MotionTipDialog motionTipDialog;
	
	private MotionTipListener motionTipListener;
	private ProgressDialog progressDialog;
	AlertDialog alertDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(ScreenUtils.isPhone(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
        // For the HemuPro product type, a camera missing from the regular list is looked up with
        // getSpecialCamera under the same source id.
        if(camera == null && AppConfig.productType == ProductType.HemuPro)
        	camera = CameraManager.getInstance().getSpecialCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
		motionRegions = getIntent().getParcelableArrayListExtra("com.privarex.privarex.MotionRegionList");
		setContentView(R.layout.camera_setting_motion_region);
		initViews();
		applyMotionRegions();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The progress, error and tip dialogs are dismissed here so that none stays attached to
		// the window of a destroyed activity.
		dismissProgress();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		 
		if (motionTipDialog != null) {
			motionTipDialog.dismiss();
			motionTipDialog = null;
		}
		super.onDestroy();
 }

	private void initViews() {
		
		backButton = (TextView)findViewById(R.id.motionregion_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		doneButton = (TextView)findViewById(R.id.motionregion_done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view is told the edit is finished before its region list is read and sent.
				regionView.regionDone();
				saveRegions(regionView.getMotionRegions());
			}
		});
		
		dragTip = (TextView)findViewById(R.id.motionregion_dragtip);
		dragTip.setVisibility(View.INVISIBLE);
		
		regionView = (SelectRegionView)findViewById(R.id.motionregion_select);
		
		regionView.setCallBack(new RegionChangeHandler(this)); 
		
		loadBackground();
		
		reverseLayout = (LinearLayout)findViewById(R.id.ll_motion_reverse);
		if(!AppConfig.supportReverseMask) {
			reverseLayout.setVisibility(View.GONE);
		}
		reverseCheckBox = (CheckBox)findViewById(R.id.motion_reverse);
		// The box is checked before its listener is attached, so this initial value never reaches
		// ReverseCheckListener.
		reverseCheckBox.setChecked(reverseMask);
		reverseCheckBox.setOnCheckedChangeListener(new ReverseCheckListener(this));
		
		moreText = (TextView)findViewById(R.id.motionregion_more);
		moreText.setVisibility(View.INVISIBLE);
		
		deleteButton = (Button)findViewById(R.id.motionregion_detele);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regionView.deleteSelectedRegion();
			}
		});
		deleteButton.setVisibility(View.GONE);
		
		detectText = (TextView)findViewById(R.id.motionregion_detect);
		detectText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showMotionTip only creates the dialog on first use; the current regionMode is
				// passed to it before each showing.
				showMotionTip();
				if(motionTipDialog != null)
					motionTipDialog.setMode(regionMode);
				motionTipDialog.show();
			}
		});
	}

	private void applyMotionRegions() {
		// setRegions decides the view's mask mode, which is then read back. MASKREV sets
		// reverseMask, and any mode other than NONE means region mode 2.
		regionView.setRegions(motionRegions);
		if(regionView != null && regionView.getDrawMaskMode() == MaskMode.MASKREV)
			reverseMask = true;
		else
			reverseMask = false;
		reverseCheckBox.setChecked(reverseMask);
		
		if(regionView.getDrawMaskMode() != MaskMode.NONE) {
			dragTip.setVisibility(View.VISIBLE);
			regionMode = 2;
		} else {
			dragTip.setVisibility(View.INVISIBLE);
			// In full-screen mode the reverse option and delete button are hidden. In region mode
			// their visibility is left to the handler classes.
			reverseLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			regionMode = 1;
		}	
		regionView.invalidate();
		
		SecurePreferences prefs = SecurePreferences.open(getApplicationContext(),  "GeneralInfo");
		// The tip opens on its own only while the ShowMotionDlg flag is absent. The flag is
		// committed before the tip is shown, so later launches skip it.
		boolean bShowed = prefs.getBoolean("ShowMotionDlg", false);
		if(!bShowed) {
			prefs.putBoolean("ShowMotionDlg", true);
			prefs.commit();
			
			showMotionTip();
			if(motionTipDialog != null) {
				motionTipDialog.setMode(regionMode);
				motionTipDialog.show();
			}
		}
	}
	
	final void showMotionTip() {
		// The dialog and its listener are created once and kept. MotionTipHandler only hides the
		// dialog, so later clicks show the same instance.
		if (motionTipDialog == null) {		
			motionTipListener = new MotionTipHandler(this);
			motionTipDialog = new MotionTipDialog(this, motionTipListener);
		}
	}
	
	private void loadBackground() {
		try {
			String path = ScreenUtils.getSnapshotPath(this, camera.getSrcId());
			File file = new File(path);
			// A saved snapshot for this camera is used when its file exists; otherwise a bundled
			// drawable is shown.
			if(file.exists())
				regionView.setImageURI(Uri.parse("file://" + path));
			else
				regionView.setImageResource(R.drawable.ad_hoc_pic1);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The result carries motionRegions, the list last passed to saveRegions.
	 */
	final void buildResult() {
		Intent intent = new Intent();
		intent.setAction("com.privarex.privarex.ResultActionMotionRegion");
		intent.putExtra("com.privarex.privarex.MotionRegionList", motionRegions);
		setResult(RESULT_OK, intent);
	}
	
	final void saveRegions(ArrayList<MotionRegionInfo> regions) {
		// The list is stored before sending so that the reply callbacks can return it on success
		// or clear it on failure.
		motionRegions = regions;
		showProgress();
		// Both transports send the same command pair, 1793 and 56, with the same regions. Each
		// callback acts only on a reply from this camera that carries that pair.
		if (AppConfig.useServerApi) {
			PurchaseApi.sendRequest(camera.getSrcId(),
					1793,
					56,
					regions,
					new PurchaseMotionCallback(MotionRegionActivity.this));
		} else {
			XmppSender.send(camera.getSrcId(),
					new XmppRequest(1793,
							56,
							regions),
					new XmppMotionCallback(MotionRegionActivity.this));
		}
	}
	
	private void showProgress() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message));
		// The dialog cannot be cancelled, so it stays until a callback or onDestroy calls
		// dismissProgress.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
	}
	
	final void dismissProgress() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	final void showErrorDialog() {
		// Any earlier error dialog is dismissed first so that only one shows. Pressing OK closes
		// it and finishes the activity.
		if(alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		alertDialog = DialogBuilder.newBuilder(this)
			.setTitle(getResources().getString(R.string.oops))
			.setMessage(getString(R.string.camera_setting_motionregion_tip4))
			.setPositiveButton(getResources().getString(R.string.btn_ok), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					alertDialog = null;
					finish();
				}
			}).create();
		if(alertDialog != null) {
			alertDialog.setCancelable(true);
			alertDialog.show();
		}
	}
}
