/*
 * Runs the app's main screen: a left drawer menu, a fragment area in main_content and, for the
 * PrivarexSMB and HemuPro product types, a bottom bar of three tabs, all shaped by
 * AppConfig.productType and its feature flags. onCreate fills menuItems, builds the views and
 * fragments in initViews, and registers a CameraManager listener, an EventBus subscriber and a
 * broadcast receiver that onDestroy unregisters. Navigation goes through onMenuItemSelected, which
 * opens a fragment by its string key; onFragmentShown and onFragmentHidden then swap fragments
 * while homeFragment stays added, and each swap refreshes the top bar and the multi-player button.
 * Shared state lives in currentFragment, currentTab, the group-dialog fields and the "GeneralInfo"
 * secure preferences, which hold the rate-prompt timestamp, one-time guide flags and saved login
 * data.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AppSession;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.camera.CameraGroupManager;
import com.arcsoft.closeli.camera.CameraListListener;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.SmbInfo;
import com.arcsoft.closeli.database.GroupDao;
import com.arcsoft.closeli.database.UserDataDbAdapter;
import com.arcsoft.privarex.discovery.AddNewDeviceActivity;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.discovery.DiscoveryActivity;
import com.arcsoft.closeli.discovery.DiscoveryUtils;
import com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity;
import com.arcsoft.closeli.download.DownloadActivity;
import com.arcsoft.closeli.event.EventMessage;
import com.arcsoft.closeli.fragment.AboutFragment;
import com.arcsoft.closeli.fragment.AccountFragment;
import com.arcsoft.closeli.fragment.AllDeviceManageFragment;
import com.arcsoft.closeli.fragment.BaseFragment;
import com.arcsoft.closeli.fragment.DeviceManageFragment;
import com.arcsoft.closeli.fragment.FaceManagerFragment;
import com.arcsoft.closeli.fragment.FeedbackFragment;
import com.arcsoft.closeli.fragment.FragmentCallback;
import com.arcsoft.closeli.fragment.GeneralSettingFragment;
import com.arcsoft.closeli.fragment.LinkageCallback;
import com.arcsoft.closeli.fragment.LinkageFragment;
import com.arcsoft.privarex.fragment.MyCamerasFragment;
import com.arcsoft.closeli.fragment.MyServiceFragment;
import com.arcsoft.closeli.fragment.PlaceShareFragment;
import com.arcsoft.closeli.fragment.PromotionsFragment;
import com.arcsoft.closeli.fragment.PublicCameraFragment;
import com.arcsoft.closeli.fragment.ScanQrFragment;
import com.arcsoft.closeli.fragment.SimplicamStoreFragment;
import com.arcsoft.closeli.fragment.SmbSettingsFragment;
import com.arcsoft.closeli.fragment.SocialFragment;
import com.arcsoft.closeli.fragment.SystemNoticeFragment;
import com.arcsoft.closeli.fragment.VipFragment;
import com.arcsoft.closeli.fragment.XiaomiFragment;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.share.FacebookShare;
import com.arcsoft.closeli.smb.BossGuideItem;
import com.arcsoft.closeli.smb.BossGuideListener;
import com.arcsoft.closeli.smb.BossGuideView;
import com.arcsoft.closeli.smb.CameraCursors;
import com.arcsoft.closeli.smb.ThumbnailCache;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.FragmentListenerAdapter;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The onFragmentShown and onFragmentHidden overrides of FragmentListenerAdapter are where
 * fragments actually enter or leave main_content.
 */
public class DrawerMainActivity extends FragmentListenerAdapter {

	private static final String TAG = "DrawerMainActivity";
	/**
	 * REQ_ADDRESS_SELECTOR serves both the HemuStoreActivity and the AddressSelectorActivity
	 * launches, and onActivityResult tells their results apart by product type. The group screen
	 * uses the literal request code 2.
	 */
	private static final int REQ_ADDRESS_SELECTOR = 0;
	private static final int REQ_ADD_CAMERA = 1;
	DrawerLayout drawerLayout;
	TextView topBarTitle;
	private View appIconView;
	private View helpView;
	private View multiPlayerView;
	private View smbMultiPlayerView;
	public ListView leftMenuList;
	public View leftDrawerView;
	MyCamerasFragment homeFragment;
	private RadioButton tabMyCamera;
	private RadioButton tabFollow;
	private RadioButton tabConfig;
	/**
	 * These values are stored in currentTab and passed to switchTab. They also tell BossGuideView
	 * and setBossGuideAlignment which layout to use.
	 */
	private final int TAB_MY_CAMERAS = 0;
	private final int TAB_FOLLOW = 1;
	private final int TAB_CONFIG = 2;
	/**
	 * Filled once in onCreate by buildMenuItems, before initViews attaches the left menu adapter.
	 * A row's position in the list is its index here.
	 */
	final List<String> menuItems = new ArrayList<String>();
	private ImageButton settingsButton;
	private FragmentManager fragmentManager;
	private AlertDialog alertDialog;
	private AboutFragment aboutFragment;
	private AccountFragment accountFragment;
	private PromotionsFragment promotionsFragment;
	private XiaomiFragment xiaomiFragment;
	private SocialFragment socialFragment;
	private GeneralSettingFragment generalSettingFragment;
	private SmbSettingsFragment smbSettingsFragment;
	private ScanQrFragment scanQrFragment;
	private FaceManagerFragment faceManagerFragment;
	private SimplicamStoreFragment simplicamStoreFragment;
	private VipFragment vipFragment;
	private PublicCameraFragment publicCameraFragment;
	private SystemNoticeFragment systemNoticeFragment;
	private FeedbackFragment feedbackFragment;
	/**
	 * Set to homeFragment by initFragments, and afterwards to whatever fragment onFragmentShown
	 * last added. onFragmentHidden sets it back to homeFragment.
	 */
	BaseFragment currentFragment;
	/**
	 * Raised only around the calls where a tab listener re-checks its own button. Only the HemuPro
	 * branches of those listeners read it, and there it makes the echoed callback do nothing.
	 */
	boolean isTabSwitching = false;
	// SMB mode
	private View searchButtonView;
	private RelativeLayout bossGuideLayout;
	private TextView bossGuideName;
	private ProgressDialog loadingDialog = null;
	/**
	 * The first time the group toggle opens the dialog it launches CameraGroupActivity with
	 * "loading". Every later opening only logs the Open_Group event.
	 */
	boolean hasLoadedGroups = false;
	private String hemuStoreName;
	private String hemuStoreId;
	boolean isRefreshing = false;
	int currentTab = TAB_MY_CAMERAS;
	ImageView bossGuideThumbnail;
	/**
	 * True only when an SMB login is active and the account has more than one store. It decides
	 * whether updateTopBarForTab shows and moves bossGuideLayout.
	 */
	private boolean hasSmbBossGuide = false;
	BossGuideView smbGuideView;
	DeviceManageFragment deviceManageFragment;
	private MyServiceFragment myServiceFragment;
	LinkageFragment linkageFragment;
	private PlaceShareFragment placeShareFragment;
	private AllDeviceManageFragment allDeviceManageFragment;

	/**
	 * Class.forName runs before the tab is reset. If HemuStoreActivity is not found, the method
	 * only logs, and neither the camera tab nor the selector is touched. switchTab returns at once
	 * when the camera tab is already current.
	 */
	void openHemuStore(boolean isFirstShow) {
		Intent intent = null;
		try {
			intent = new Intent(this, Class.forName("com.arcsoft.closeli.HemuStoreActivity"));
			this.tabMyCamera.setChecked(true);
			switchTab(TAB_MY_CAMERAS);
			intent.putExtra("com.privarex.privarex.HemuSmbFirstShowStoreList", isFirstShow);
			startActivityForResult(intent, REQ_ADDRESS_SELECTOR);
		} catch (ClassNotFoundException e) {
			AppLog.e("IHemuSmbLoginCallback", "ClassNotFoundException");
		}
	}

    public boolean showFaceRecognitionNew = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// buildMenuItems must run before initViews, and initViews must run before
		// refreshSettingsIcon, because settingsButton is only assigned inside initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_phone);
        // Uses request code 1. onRequestPermissionsResult only passes the result on to super.
        PermissionUtils.request(this, PermissionUtils.permissions, 1);
		// Each of these registrations has a matching removal in onDestroy.
		CameraManager.getInstance().addListener(deviceEventListener);
		de.greenrobot.event.EventBus.getDefault().register(this);

		// For HemuPro the store name and id arrive with the launching intent. updateTopBarForHemu
		// reads hemuStoreName, and so does the config tab listener, which compares it to "Demo".
		if (AppConfig.productType == ProductType.HemuPro) {
			this.hemuStoreName = getIntent().getStringExtra("com.privarex.privarex.HemuSmbStoreName");
			this.hemuStoreId = getIntent().getStringExtra("com.privarex.privarex.HemuSmbStoreId");
		}
		buildMenuItems();
		initViews();

		// try showing the rate dialog
		checkRateApp();

		// Six actions are registered, but actionReceiver acts only on the two logout actions and
		// on SmbUpdateMainTitle.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.privarex.privarex.logoutcompleted");
		intentFilter.addAction("com.privarex.privarex.UpnsLogoutCompleted");
		intentFilter.addAction("com.privarex.privarex.ClientAvailable");
		intentFilter.addAction("com.privarex.privarex.SelectedStoreInfo");
		intentFilter.addAction("com.privarex.privarex.SmbUpdateMainTitle");
		intentFilter.addAction("com.privarex.privarex.updatefaceimprove");
		registerReceiver(actionReceiver, intentFilter);
		refreshSettingsIcon();
        if (AppConfig.faceRecognitionEnabled) {
			if (AppConfig.productType != ProductType.ChangXing) {
				// Loads device members on a background thread named LoadPersonInfoTask so the main
				// thread is not blocked. ChangXing skips this load even when face recognition is
				// enabled.
				new Thread(new Runnable() {
					@Override
					public void run() {
                        LocalFaceHelper.getInstance(getApplicationContext()).buffDeviceMembers();
					}
				}, "LoadPersonInfoTask").start();
			}
        }
		if (AppConfig.productType == ProductType.HemuPro) {
			this.openHemuStore(true);
		}
		// Writes NoticeBindPhone as true every time the activity is created, whatever value was
		// stored before.
		if (AppConfig.bindPhoneNoticeEnabled) {
			SecurePreferences.open(getApplicationContext(), "GeneralInfo").putBoolean("NoticeBindPhone", true).commit();
		}

        hasSmbBossGuide = com.arcsoft.closeli.smb.AccountManager.getInstance().isSmbLogin() && com.arcsoft.closeli.smb.AccountManager.getInstance().getStoreCount() > 1;
		if (hasSmbBossGuide && AppConfig.productType == ProductType.PrivarexSMB) {
			// switch owner
			if (hasSmbBossGuide) {
				bossGuideLayout = (RelativeLayout) findViewById(R.id.smbBossGuide_btn);
				bossGuideThumbnail = (ImageView) findViewById(R.id.smbBossGuide_thumbnail);
				refreshSmbBossGuide();
				// BossGuide name
				Cursor cursor = CameraCursors.query(getContentResolver(), 0);
				int selectedOwnerId = -1;
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					SmbInfo selectedOwnerInfo = UserDataDbAdapter.cursorToUserData(cursor);
					selectedOwnerId = selectedOwnerInfo.getId();
				}
				cursor.close();
				bossGuideName = (TextView) findViewById(R.id.smbBossGuide_name);
                bossGuideName.setText(com.arcsoft.closeli.smb.AccountManager.getInstance().getStoreNameById(selectedOwnerId));
				// The name starts hidden. setBossGuideAlignment(TAB_FOLLOW) makes it visible, and
				// TAB_MY_CAMERAS hides it again.
				bossGuideName.setVisibility(View.GONE);
				// thumbnails
                if (selectedOwnerId == -1 && com.arcsoft.closeli.smb.AccountManager.getInstance().getStores().size() > 1) {
					showSmbGuideView();
				}
				bossGuideLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showSmbGuideView();
					}
				});
                // Asks for each store's thumbnail with imageHandler, whose messages redraw the
                // guide button through refreshSmbBossGuide.
                ArrayList<BossGuideItem> storeList = com.arcsoft.closeli.smb.AccountManager.getInstance().getStores();
				if (storeList != null) {
					for (BossGuideItem storeItem : storeList) {
						ThumbnailCache.getInstance().getThumbnailAsync(storeItem, imageHandler);
					}
				}
			} else {
				findViewById(R.id.smbBossGuide_btn).setVisibility(View.GONE);
			}
		} else {
			// Outside the PrivarexSMB multi-store case the guide button stays hidden for the whole
			// life of the activity.
			bossGuideLayout = (RelativeLayout) findViewById(R.id.smbBossGuide_btn);
			bossGuideLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A guide listener kept as a field. showSmbGuideView passes a new
	 * DrawerMainActivityBossGuideListener to each BossGuideView it builds.
	 */
	BossGuideListener smbCallback = new BossGuideListener() {
		@Override
		public void onCameraListLoaded(CameraInfo camera) {
			homeFragment.playTargetCamera(camera);
		}

		@Override
		public void onItemClick(BossGuideItem info) {
			// Plays the first camera of the tapped store and shows a loading dialog first. When
			// the store's list is null or empty, nothing happens.
			List<CameraInfo> cameraList = com.arcsoft.closeli.smb.AccountManager.getInstance().getCameraList(info);
			if (cameraList != null && cameraList.size() > 0) {
				showLoadingDialog(R.string.camera_loading);
				homeFragment.playTargetCamera(cameraList.get(0));
			}
		}

		@Override
		public void onClickCancel() {
			removeSmbGuideView();
		}

		@Override
		public void onGuideShow(int currentTab) {
			// While the guide is open, the button is hidden on the camera tab and moved to the
			// left on the follow tab.
			if (currentTab == TAB_MY_CAMERAS) {
				bossGuideLayout.setVisibility(View.GONE);
			} else if (currentTab == TAB_FOLLOW) {
				setBossGuideAlignment(TAB_MY_CAMERAS);
			}
		}

		// Undoes onGuideShow: on the camera tab the button becomes visible again. On the follow
		// tab it goes back to its centred layout.
		@Override
		public void onGuideDismiss(int currentTab) {
			if (currentTab == TAB_MY_CAMERAS) {
				bossGuideLayout.setVisibility(View.VISIBLE);
			} else if (currentTab == TAB_FOLLOW) {
				setBossGuideAlignment(TAB_FOLLOW);
			}
		}
	};

	/**
	 * RateTimestamp works as a small state machine. -1 means never recorded (a new install, or
	 * after clearCache), 0 means never ask again, and any other value is the time the prompt was
	 * last shown or first counted from.
	 */
	private void checkRateApp() {
		if (!AppConfig.rateAppEnabled) {
			return;
		}

		// Without Google Play services there is nowhere to send the user, so the check stops
		// before reading or writing the timestamp.
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (errorCode != ConnectionResult.SUCCESS) {
			AppLog.e(TAG, String.format("Connect Google play service failed: %s, skip to check rate app", errorCode));
			return;
		}

		final SecurePreferences preferences = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
		long rateTimestamp = preferences.getLong("RateTimestamp", -1L);
		long currentTimestamp = System.currentTimeMillis();
		// A first run only records the current time. The earliest the prompt can appear is
		// therefore 30 days after install.
		if (rateTimestamp == -1) {
			// no need to show rate dialog for new installed app
			preferences.putLong("RateTimestamp", currentTimestamp).commit();
		} else if (rateTimestamp != 0 && (currentTimestamp - rateTimestamp) >= 30 * 24 * 60 * 60 * 1000L) {
			DialogInterface.OnClickListener onRateListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					final String appPackageName = getPackageName();
					Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
					try {
						// When no app can open the market link, the method returns before writing
						// 0. The timestamp written below still holds, so the prompt comes back
						// after another 30 days.
						startActivity(rateIntent);
					} catch (ActivityNotFoundException e) {
						return;
					}

					preferences.putLong("RateTimestamp", 0L).commit();
				}
			};
			DialogInterface.OnClickListener onLaterListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// the timestamp is reset below, so the prompt comes back after the next interval
				}
			};
			DialogInterface.OnClickListener onNeverListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					preferences.putLong("RateTimestamp", 0L).commit();
				}
			};

			DialogBuilder.builder(this)
					.setTitle(getString(R.string.rate_title, ScreenUtils.getAppName(getApplicationContext())))
					.setMessage(R.string.rate_content)
					.setPositiveButton(R.string.rate_now, onRateListener)
					.setNeutralButton(R.string.rate_later, onLaterListener)
					.setNegativeButton(R.string.rate_cancel, onNeverListener)
					.create()
					.show();

			// This runs as soon as the dialog is shown, before any button is pressed. The later
			// choice keeps this time, as with "later", or replaces it with 0, as with rate or
			// never.
			preferences.putLong("RateTimestamp", currentTimestamp).commit();
		}
	}

	/**
	 * Builds fresh layout params rather than editing the old ones, then removes and re-adds
	 * bossGuideLayout so its parent RelativeLayout uses them. Any value of to other than the two
	 * tabs adds no rule. This needs bossGuideLayout to be non-null.
	 */
	private void setBossGuideAlignment(int to) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (to == TAB_MY_CAMERAS) {
			if (bossGuideName != null) {
				bossGuideName.setVisibility(View.GONE);
			}
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (to == TAB_FOLLOW) {
			if (bossGuideName != null) {
				bossGuideName.setVisibility(View.VISIBLE);
			}
			param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		RelativeLayout parent = (RelativeLayout) bossGuideLayout.getParent();
		parent.removeView(bossGuideLayout);
		parent.addView(bossGuideLayout, param);
		bossGuideLayout.invalidate();
	}

	/**
	 * The guide is laid out below the top bar on the camera and follow tabs, and centred on any
	 * other tab. Each call adds a new BossGuideView to main_container.
	 */
	final void showSmbGuideView() {
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.main_container);
		if (currentTab == TAB_MY_CAMERAS) {
			smbGuideView = new BossGuideView(this, new DrawerMainActivityBossGuideListener(this), TAB_MY_CAMERAS);
		} else if (currentTab == TAB_FOLLOW) {
			smbGuideView = new BossGuideView(this, new DrawerMainActivityBossGuideListener(this), TAB_FOLLOW);
		}
		smbGuideView.init();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (currentTab == TAB_MY_CAMERAS || currentTab == TAB_FOLLOW) {
			params.addRule(RelativeLayout.BELOW, R.id.main_rl_top_bar);
		} else {
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		rootView.addView(smbGuideView, params);
	}

	/**
	 * Does nothing unless the guide is currently a child of main_container. Setting smbGuideView
	 * to null also stops onKeyDown from treating back as a guide action.
	 */
	final void removeSmbGuideView() {
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.main_container);
		if (smbGuideView != null && rootView.indexOfChild(smbGuideView) != -1) {
			rootView.removeView(smbGuideView);
			smbGuideView.release();
			smbGuideView = null;
		}
	}

	/**
	 * The top bar shows the current store's name while an SMB login is active, and the owner's
	 * name otherwise. The thumbnail falls back to the default picture when the selected owner id
	 * is 0 or -1.
	 */
	final void refreshSmbBossGuide() {
		if (bossGuideName != null) {
            bossGuideName.setText(com.arcsoft.closeli.smb.AccountManager.getInstance().getOwner().getName());
		}
        if (com.arcsoft.closeli.smb.AccountManager.getInstance().isSmbLogin()) {
            if (com.arcsoft.closeli.smb.AccountManager.getInstance().getCurrentStore() != null) {
                topBarTitle.setText(com.arcsoft.closeli.smb.AccountManager.getInstance().getCurrentStore().getName());
			}
		} else {
            topBarTitle.setText(com.arcsoft.closeli.smb.AccountManager.getInstance().getOwner().getName());
		}
		Cursor cursor = CameraCursors.query(getContentResolver(), 0);
		int selectedOwnerId = -1;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			SmbInfo selectedOwnerInfo = UserDataDbAdapter.cursorToUserData(cursor);
			selectedOwnerId = selectedOwnerInfo.getId();
		}
		cursor.close();
        if (selectedOwnerId == 0 || selectedOwnerId == -1) {
			if (bossGuideThumbnail != null) {
				bossGuideThumbnail.setImageResource(R.drawable.smb_boss_guide_picture_default);
			}
		} else {
            BossGuideItem storeItem = com.arcsoft.closeli.smb.AccountManager.getInstance().getStoreById(selectedOwnerId);
			if (bossGuideThumbnail != null) {
				// The bitmap returned now is shown directly. imageHandler is also passed, and
				// every message it receives runs this method again.
				bossGuideThumbnail.setImageBitmap(ThumbnailCache.getInstance().getThumbnailAsync(storeItem, imageHandler));
			}
		}
	}

	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the activity.
	 * Any message, whatever its content, triggers a full refreshSmbBossGuide.
	 */
	Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshSmbBossGuide();
		}
	};

	@Override
	public void onStart() {
		AppLog.d(TAG, "TimeTest MainActivity onStart end: " + System.currentTimeMillis());
		super.onStart();
		// The lifecycle methods pass each stage on to homeFragment: refresh in onStart, resume in
		// onResume, pause, stop and destroy.
		homeFragment.refreshCameras();
		FlurryTracker.startSession(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.d(TAG, "TimeTest MainActivity onResume end: " + System.currentTimeMillis());
		homeFragment.resumeCameras();
		// isStartingActivity is cleared here, so a later onPause marks the app as in the
		// background unless startActivity has raised the flag again first.
		IPCamApplication.isAppInBackground = false;
		isStartingActivity = false;
		AppSession.refresh();
		AppSession.start();

		// Analytics tracking starts here and stops in onPause, only when the product's analytics
		// channel equals the literal checked here.
		if (AppConfig.productType.getAnalyticsChannel().equals("Umeng")) {
			EventTracker2.startTracking(this);
		}
	}

	@Override
	public void onPause() {
		AppLog.d(TAG, "TimeTest MainActivity onPause end: " + System.currentTimeMillis());
		super.onPause();
		homeFragment.pauseCameras();
		// Example: opening downloads goes through the overridden startActivity, so the flag is
		// true and isAppInBackground stays false. Pressing home leaves the flag false, so the app
		// is marked as in the background.
		if (!isStartingActivity) {
			IPCamApplication.isAppInBackground = true;
		}

		if (AppConfig.productType.getAnalyticsChannel().equals("Umeng")) {
			EventTracker2.stopTracking(this);
		}
	}

	@Override
	public void onStop() {
		AppLog.d(TAG, "TimeTest MainActivity onStop end: " + System.currentTimeMillis());
		super.onStop();
		homeFragment.stopCameras();
		FlurryTracker.endSession(this);
	}

	@Override
	public void onDestroy() {
		AppLog.d(TAG, "TimeTest MainActivity onDestroy end: " + System.currentTimeMillis() + " is finished by user : " + isFinishing());
		// Releases the fragments, then undoes each registration made in onCreate, then stores
		// FirstShow as true, before super tears the activity down.
		homeFragment.destroyCameras();
		socialFragment.release();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		CameraManager.getInstance().removeListener(deviceEventListener);
		unregisterReceiver(actionReceiver);
		saveFirstShowFlag(this, true);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.d(TAG, "TimeTest MainActivity onNewIntent end: " + System.currentTimeMillis());
		super.onNewIntent(intent);
		// The new intent goes to homeFragment. HemuPro also opens the store selector again, with
		// the first-show flag set.
		homeFragment.onNewIntent(intent);
		if (AppConfig.productType == ProductType.HemuPro) {
			this.openHemuStore(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Handles three request codes: store selection, adding a camera, and the group screen
		// (code 2). Every result is also given to the Facebook callback manager when that feature
		// is on, and finally to super.
		if (requestCode == REQ_ADDRESS_SELECTOR) {
			if (resultCode == RESULT_OK && intent != null) {
				String action = intent.getAction();
				if ("com.privarex.privarex.ResultActionSelectStoreInfo".equalsIgnoreCase(action)) {
					if (AppConfig.productType == ProductType.HemuPro) {
						String name = intent.getStringExtra("com.privarex.privarex.HemuSmbStoreName");
						this.topBarTitle.setText(name);
						String id = intent.getStringExtra("com.privarex.privarex.HemuSmbStoreId");
						// The store id filters homeFragment's cameras and is saved under the same
						// key it arrived with, so it survives a restart.
						this.homeFragment.filterCameras(id);
						this.hemuStoreName = name;
						this.hemuStoreId = id;
						SecurePreferences.open(getApplicationContext(), "GeneralInfo").putString("com.privarex.privarex.HemuSmbStoreId", this.hemuStoreId).commit();
					} else {
						// SelectedStoreInfo may be null. The title changes only when it is not,
						// but homeFragment receives the value either way.
						AddressSelectorActivity.SelectedStoreInfo selectedStoreInfo = intent.getParcelableExtra("com.privarex.privarex.SelectedStoreInfo");
						this.homeFragment.setSelectedStore(selectedStoreInfo);
						if (selectedStoreInfo != null) {
							this.topBarTitle.setText(selectedStoreInfo.getName());
						}
					}
				}
			}
		} else if (requestCode == REQ_ADD_CAMERA) {
			// The add-camera result is passed on only while MyCamerasFragment is the current
			// fragment. Otherwise it is dropped.
			if (currentFragment instanceof MyCamerasFragment) {
				((MyCamerasFragment) currentFragment).onActivityResult(requestCode, resultCode, intent);
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// A non-empty groupId updates the toggle's label and sort order through
				// updateGroupSelection.
				String groupId = intent.getStringExtra("groupId");
				if (!TextUtils.isEmpty(groupId)) {
					updateGroupSelection(GroupDao.getById(getContentResolver(), groupId));
				}
				if (groupToggle.isChecked()) { // the open dialog shows the groups as now stored
					new DrawerMainActivityGroupToggleCheckedListener(this).onCheckedChanged(groupToggle, true);
				}
			}
		}
		if (AppConfig.facebookEnabled) {
			FacebookShare.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, intent);
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void initViews() {
		// The listeners set up here refer to fragments that initFragments creates near the end of
		// this method. This is safe because they run only on user input, after setup has finished.
		setupLinkageButtons();

		sceneToggle = (ToggleButton) findViewById(R.id.main_tb_show_scene_list);
		sceneToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Every change of the scene toggle, including one made by code, sets
				// deviceManageFragment's edit mode.
				deviceManageFragment.setEditMode(isChecked);
			}
		});

		settingsButton = (ImageButton) findViewById(R.id.main_btn_settings);
		View settingsView = findViewById(R.id.main_rl_settings);
		settingsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				generalSettingFragment.open(DrawerMainActivity.this);
			}
		});
		helpView = findViewById(R.id.main_rl_help);
		if (AppConfig.helpEnabled) {
			helpView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.main_rl_help) {
						// Each tap flips homeFragment's edit mode.
						homeFragment.setEditMode(!homeFragment.isEditMode());
					}
				}
			});
		} else {
			helpView.setVisibility(View.GONE);
		}
		if (AppConfig.multiPlayerEnabled) {
			this.multiPlayerView = findViewById(R.id.main_rl_multi_player);
			this.multiPlayerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Multi-player opens only from the grid view and outside edit mode. The
					// HemuPro button below passes true and skips the grid check.
					if (homeFragment != null &&
							!homeFragment.isEditMode() &&
							homeFragment.isInGridView()) {
						homeFragment.openMultiPlayer(false);
					}
				}
			});
		}
		// homeFragment is still null at this point, so this call always takes the hide branch.
		updateMultiPlayerVisibility("mycameras");
		if (AppConfig.productType == ProductType.HemuPro) {
			this.smbMultiPlayerView = findViewById(R.id.main_rl_smb_multi_player);
			if (this.smbMultiPlayerView != null) {
				this.smbMultiPlayerView.setVisibility(View.VISIBLE);
				this.smbMultiPlayerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (homeFragment != null && !homeFragment.isEditMode()) {
							homeFragment.openMultiPlayer(true);
						}
					}
				});
			}
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.main_layout);
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int state) {
				// Only in simplified home: the menu guide may appear once the drawer is idle with
				// the home fragment visible. Any other drawer state hides the mask.
				if (AppConfig.simplifiedHome) {
					if (state == DrawerLayout.STATE_IDLE && homeFragment.isVisible()) {
						showMenuMaskGuide();
					} else {
						findViewById(R.id.left_drawer_ll_guide_mask).setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				if (AppConfig.simplifiedHome) {
					updateMultiPlayerVisibility("mycameras");
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// When the drawer closes, the multi-player button is worked out again for the page
				// now in front. Any MyCamerasFragment counts as "mycameras".
				if (currentFragment != null && !(currentFragment instanceof MyCamerasFragment)) {
					updateMultiPlayerVisibility(currentFragment.getPageName());
				} else {
					updateMultiPlayerVisibility("mycameras");
				}
			}
		});
		leftDrawerView = findViewById(R.id.left_drawer);

		CameraAdapter leftAdapter = new CameraAdapter(this);
		leftMenuList = (ListView) findViewById(R.id.left_list);
		// Row taps are handled by DrawerMainActivityMenuItemClickListener, which is built with
		// this activity.
		leftMenuList.setOnItemClickListener(new DrawerMainActivityMenuItemClickListener(this));
		leftMenuList.setAdapter(leftAdapter);
		if (AppConfig.simplifiedHome) {
			findViewById(R.id.left_ll_title).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.left_title)).setText(AccountManager.getAccountTitle());
		}
		initFragments();

		View topBar = findViewById(R.id.main_rl_top_bar);
		// This call has to come after initFragments, which creates systemNoticeFragment.
		systemNoticeFragment.setTopBar(topBar);

		// The SMB-style products lock the drawer closed, hide the settings button and use the
		// bottom tabs for navigation.
		if (AppConfig.productType == ProductType.PrivarexSMB || AppConfig.productType == ProductType.HemuPro) {
			appIconView = findViewById(R.id.app_icon);
			appIconView.setVisibility(View.GONE);
			topBarTitle = (TextView) findViewById(R.id.topbar_title);
			topBarTitle.setVisibility(View.VISIBLE);
			if (AppConfig.productType == ProductType.HemuPro) {
				topBarTitle.setText(getIntent().getStringExtra("com.privarex.privarex.HemuSmbStoreName"));
				topBarTitle.setTextColor(getResources().getColor(R.color.clr_camera_list_title));
			} else {
				topBarTitle.setTextColor(getResources().getColor(R.color.clr_home_smb_tile));
				// An empty cursor leaves a blank SmbInfo, whose name is then used as the title.
				final Cursor selectCursor = CameraCursors.query(getContentResolver(), 0);
				SmbInfo info = new SmbInfo();
				if (selectCursor.getCount() > 0 && selectCursor.moveToFirst()) {
					info = UserDataDbAdapter.cursorToUserData(selectCursor);
				}
				selectCursor.close();
                if (com.arcsoft.closeli.smb.AccountManager.getInstance().isSmbLogin()) {
					// With an SMB login the title works as a drop-down that opens
					// AddressSelectorActivity. When the stored name is empty, the default string
					// is shown.
					topBarTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent i = new Intent(DrawerMainActivity.this, AddressSelectorActivity.class);
							startActivityForResult(i, REQ_ADDRESS_SELECTOR);
						}
					});
					Drawable dropDrawable = getResources().getDrawable(R.drawable.btn_main_top_drop_smb_style);
					topBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, dropDrawable, null);

					if (!TextUtils.isEmpty(info.getName())) {
						topBarTitle.setText(info.getName());
					} else {
						topBarTitle.setText(R.string.smb_home_nation);
					}
					topBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, dropDrawable, null);
				} else {
					topBarTitle.setText(info.getName());
				}
			}

			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			settingsButton.setVisibility(View.GONE);

			View logoutButton = findViewById(R.id.main_new_ll_logout);
			logoutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// HemuPro passes logout to IHemuSmbNotifyLogout. Other products ask for
					// confirmation in showExitDialog first.
					if (AppConfig.productType == ProductType.HemuPro) {
						AppLog.i("IHemuSmbNotifyLogout", "onClick");
						IHemuSmbNotifyLogout.getInstance().notifyLogout(DrawerMainActivity.this);
					} else {
						showExitDialog();
					}
				}
			});
			if (AppConfig.productType == ProductType.HemuPro) {
				this.searchButtonView = findViewById(R.id.main_rl_smb_search);
				this.searchButtonView.setVisibility(View.VISIBLE);
				if (this.searchButtonView != null) {
					this.searchButtonView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent i = new Intent(DrawerMainActivity.this, Class.forName("com.arcsoft.closeli.HemuSearchCamerasActivity"));
								startActivity(i);
							} catch (ClassNotFoundException e) {
								AppLog.e("DrawerMainActivity", "ClassNotFoundException");
							}
						}
					});
				}
			}
			// The three RadioButtons act as a group by hand. Checking one unchecks the other two,
			// and unchecking the last checked one checks it again, so one tab stays selected.
			// Example: tapping follow unchecks the camera tab, whose listener gets false, sees
			// follow checked and does nothing; then switchTab(TAB_FOLLOW) runs.
			tabMyCamera = (RadioButton) findViewById(R.id.main_tv_tab_my_camera);
			tabMyCamera.setChecked(true);
			tabMyCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (AppConfig.productType == ProductType.HemuPro) {
						if (!isTabSwitching) {
                            // In the HemuPro branch the analytics From and To values are fixed.
                            // The other products work out From from currentTab below.
                            HashMap<String, Object> params = new HashMap<>();
							params.put("From", "HomeView");
							params.put("To", "HomeView");
							if (isChecked) {
								FlurryTracker.logEvent("Switch_Tab", params);
								tabFollow.setChecked(false);
								tabConfig.setChecked(false);
								switchTab(TAB_MY_CAMERAS);
							} else if (!tabConfig.isChecked() && !tabFollow.isChecked()) {
								FlurryTracker.logEvent("Switch_Tab", params);
								isTabSwitching = true;
								tabMyCamera.setChecked(true);
								isTabSwitching = false;
								switchTab(TAB_MY_CAMERAS);
							}
						}
						return;
					}
					if (isChecked) {
                        HashMap<String, Object> params = new HashMap<>();
						// currentTab is read before switchTab changes it, so From names the tab
						// being left.
						if (currentTab == TAB_FOLLOW)
							params.put("From", "FollowView");
						else if (currentTab == TAB_CONFIG)
							params.put("From", "ConfigurationView");
						else
							params.put("From", "HomeView");
						params.put("To", "HomeView");
						FlurryTracker.logEvent("Switch_Tab", params);
						tabFollow.setChecked(false);
						tabConfig.setChecked(false);
						switchTab(TAB_MY_CAMERAS);
					} else if (!tabConfig.isChecked() && !tabFollow.isChecked()) {
                        HashMap<String, Object> params = new HashMap<>();
						if (currentTab == TAB_FOLLOW)
							params.put("From", "FollowView");
						else if (currentTab == TAB_CONFIG)
							params.put("From", "ConfigurationView");
						else
							params.put("From", "HomeView");
						params.put("To", "HomeView");
						FlurryTracker.logEvent("Switch_Tab", params);
						// The re-check fires this listener again with true. In this branch
						// isTabSwitching is not read, so that echo runs the checked path as well.
						isTabSwitching = true;
						tabMyCamera.setChecked(true);
						isTabSwitching = false;
						switchTab(TAB_MY_CAMERAS);
					}
				}
			});
			tabFollow = (RadioButton) findViewById(R.id.main_tv_tab_follow);
			tabFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (AppConfig.productType == ProductType.HemuPro) {
						if (!isTabSwitching) {
                            HashMap<String, Object> params = new HashMap<>();
							params.put("From", "HomeView");
							params.put("To", "HomeView");
							if (isChecked) {
								FlurryTracker.logEvent("Switch_Tab", params);
								tabMyCamera.setChecked(false);
								tabConfig.setChecked(false);
								switchTab(TAB_FOLLOW);
							} else if (!tabConfig.isChecked() && !tabMyCamera.isChecked()) {
								FlurryTracker.logEvent("Switch_Tab", params);
								isTabSwitching = true;
								tabFollow.setChecked(true);
								isTabSwitching = false;
								switchTab(TAB_FOLLOW);
							}
						}
						return;
					}
					if (isChecked) {
                        HashMap<String, Object> params = new HashMap<>();
						if (currentTab == TAB_MY_CAMERAS)
							params.put("From", "HomeView");
						else if (currentTab == TAB_CONFIG)
							params.put("From", "ConfigurationView");
						else
							params.put("From", "FollowView");
						params.put("To", "FollowView");
						FlurryTracker.logEvent("Switch_Tab", params);
						tabConfig.setChecked(false);
						tabMyCamera.setChecked(false);
						switchTab(TAB_FOLLOW);
					} else if (!tabConfig.isChecked() && !tabMyCamera.isChecked()) {
                        HashMap<String, Object> params = new HashMap<>();
						if (currentTab == TAB_MY_CAMERAS)
							params.put("From", "HomeView");
						else if (currentTab == TAB_CONFIG)
							params.put("From", "ConfigurationView");
						else
							params.put("From", "FollowView");
						params.put("To", "FollowView");
						FlurryTracker.logEvent("Switch_Tab", params);
						isTabSwitching = true;
						tabFollow.setChecked(true);
						isTabSwitching = false;
						switchTab(TAB_FOLLOW);
					}
				}
			});
			tabConfig = (RadioButton) findViewById(R.id.main_tv_tab_config);
			tabConfig.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (AppConfig.productType == ProductType.HemuPro) {
						if (!isTabSwitching) {
                            HashMap<String, Object> params = new HashMap<>();
							params.put("From", "HomeView");
							params.put("To", "ConfigurationView");
							if (isChecked) {
								FlurryTracker.logEvent("Switch_Tab", params);
								tabFollow.setChecked(false);
								tabMyCamera.setChecked(false);
								switchTab(TAB_CONFIG);
								// For HemuPro, switchTab(TAB_CONFIG) first opens "smbsettings".
								// General settings then opens too, unless the store name is
								// "Demo", compared without case.
								if (!hemuStoreName.equalsIgnoreCase("Demo")) {
									generalSettingFragment.open(DrawerMainActivity.this);
								}
							} else if (!tabMyCamera.isChecked() && !tabFollow.isChecked()) {
								FlurryTracker.logEvent("Switch_Tab", params);
								isTabSwitching = true;
								tabConfig.setChecked(true);
								isTabSwitching = false;
								switchTab(TAB_CONFIG);
							}
						}
						return;
					}
					if (isChecked) {
                        HashMap<String, Object> params = new HashMap<>();
						if (currentTab == TAB_MY_CAMERAS)
							params.put("From", "HomeView");
						else if (currentTab == TAB_FOLLOW)
							params.put("From", "FollowView");
						else
							params.put("From", "ConfigurationView");
						params.put("To", "ConfigurationView");
						FlurryTracker.logEvent("Switch_Tab", params);
						tabFollow.setChecked(false);
						tabMyCamera.setChecked(false);
						switchTab(TAB_CONFIG);
					} else if (!tabMyCamera.isChecked() && !tabFollow.isChecked()) {
                        HashMap<String, Object> params = new HashMap<>();
						if (currentTab == TAB_MY_CAMERAS)
							params.put("From", "HomeView");
						else if (currentTab == TAB_FOLLOW)
							params.put("From", "FollowView");
						else
							params.put("From", "ConfigurationView");
						params.put("To", "ConfigurationView");
						FlurryTracker.logEvent("Switch_Tab", params);
						isTabSwitching = true;
						tabConfig.setChecked(true);
						isTabSwitching = false;
						switchTab(TAB_CONFIG);
					}
				}
			});
			// Checking the follow tab here runs its listener, so the follow tab starts active.
			if (com.arcsoft.closeli.smb.AccountManager.getInstance().isFollowTabDefault()) {
				tabFollow.setChecked(true);
			}

			if (AppConfig.productType == ProductType.PrivarexSMB) {
				// The unread count is fetched off the main thread. The badge is hidden for 0 or
				// less, shows the number from 1 to 99 and shows "99+" above that. For example, 150
				// is shown as "99+". A null result leaves the badge as it is.
				new AsyncTask<Void, Void, Integer>() {

					@Override
					protected Integer doInBackground(Void... voids) {
                        return com.arcsoft.closeli.smb.AccountManager.getInstance().getUnreadNewsCount();
					}

					@Override
					protected void onPostExecute(Integer unreadCount) {
						if (unreadCount != null) {
							if (unreadCount <= 0) {
								findViewById(R.id.main_tv_new_message).setVisibility(View.GONE);
							} else if (unreadCount <= 99) {
								findViewById(R.id.main_tv_new_message).setVisibility(View.VISIBLE);
								((TextView) findViewById(R.id.main_tv_new_message)).setText(String.valueOf(unreadCount));
							} else {
								findViewById(R.id.main_tv_new_message).setVisibility(View.VISIBLE);
								((TextView) findViewById(R.id.main_tv_new_message)).setText("99+");
							}
						}
					}
				}.execute();
			}
		} else {
			// Non-SMB products hide logout and the bottom tabs. Navigation goes through the drawer
			// only.
			appIconView = findViewById(R.id.app_icon);
			topBarTitle = (TextView) findViewById(R.id.topbar_title);
			findViewById(R.id.main_new_ll_logout).setVisibility(View.GONE);
			findViewById(R.id.main_ll_tab_bottom).setVisibility(View.GONE);
			// A VIP account gets the VIP logo only once ShowVipPrompt has been stored as false.
			if (AccountManager.isVipAccount()) {
				SecurePreferences prefs = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
				boolean isVipIconShowNew = prefs.getBoolean("ShowVipPrompt", true);
				if (!isVipIconShowNew) {
					((ImageView) appIconView).setImageResource(R.drawable.logo_privarex_vip);
				}
			}
			if (AppConfig.simplifiedHome) {
				appIconView.setVisibility(View.GONE);
				topBarTitle.setVisibility(View.VISIBLE);
				topBarTitle.setText(R.string.home_page);
			}
			if (AppConfig.groupDialogEnabled) {
				appIconView.setVisibility(View.GONE);
				findViewById(R.id.main_ll_group_title).setVisibility(View.VISIBLE);
				groupDialog = new AlertDialog.Builder(DrawerMainActivity.this, R.style.PopupDialog).create();
				groupDialog.setCanceledOnTouchOutside(true);
				// Closing the dialog in any way unchecks the toggle, which keeps the toggle and
				// the dialog in step.
				groupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						groupToggle.setChecked(false);
					}
				});
				groupDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.group_dialog, null);
				// If inflation gives null, initViews returns here, and the PrivarexAli mask guide
				// below is skipped.
				if (groupDialogView == null) {
					return;
				}
				groupDialogView.setAlpha(0.8f);
				groupDialogView.findViewById(R.id.dialog_iv_add).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openCameraGroup("create");
					}
				});
				groupDialogView.findViewById(R.id.dialog_iv_edit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openCameraGroup("edit");
					}
				});
				groupList = CameraGroupManager.loadLocalGroups(getApplicationContext());
				groupListView = (ListView) groupDialogView.findViewById(R.id.dialog_lv_group);
				groupAdapter = new GroupAdapter(this);
				groupListView.setAdapter(groupAdapter);
				groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// Row 0 is "all cameras", so the real groups start at row 1. Example: row
						// 3 maps to groupList.get(2). Both branches save the choice, set the
						// selected store and force a refresh.
						if (position == 0) {
							CameraGroupManager.saveGroupId(getApplicationContext(), "");
							AddressSelectorActivity.SelectedStoreInfo selectedStoreInfo = new AddressSelectorActivity.SelectedStoreInfo("", 0);
							homeFragment.setSelectedStore(selectedStoreInfo);
							homeFragment.setRefreshing(true);
							homeFragment.refreshCameras(true);
						} else {
							CameraGroupManager.saveGroupId(getApplicationContext(), groupList.get(position - 1).getId());
							AddressSelectorActivity.SelectedStoreInfo selectedStoreInfo = new AddressSelectorActivity.SelectedStoreInfo(groupList.get(position - 1).getId(), 0);
							homeFragment.setSelectedStore(selectedStoreInfo);
							homeFragment.setRefreshing(true);
							homeFragment.refreshCameras(true);
						}
						// The toggle's tag holds the id of the selected group.
						// updateGroupSelection compares incoming groups against it.
						groupToggle.setTag(groupAdapter.getGroupId(position));
						groupToggle.setText(groupAdapter.getGroupName(position));
						groupAdapter.notifyDataSetChanged();
						groupDialog.dismiss();
					}
				});
				groupToggle = (ToggleButton) findViewById(R.id.main_tb_show_grouplist);
				// A saved GroupId that is missing or no longer in the database falls back to the
				// "all cameras" label with an empty tag.
				String groupId = SecurePreferences.open(getApplicationContext(), "GeneralInfo").getString("GroupId", "");
				if (!TextUtils.isEmpty(groupId)) {
					CameraGroup group = GroupDao.getById(getContentResolver(), groupId);
					if (group != null) {
						groupToggle.setText(group.getName());
						groupToggle.setTag(group.getId());
					} else {
						String allCamera = getString(R.string.hemu_group_dialog_all_camera);
						groupToggle.setText(allCamera);
						groupToggle.setTag("");
					}
				} else {
					String allCamera = getString(R.string.hemu_group_dialog_all_camera);
					groupToggle.setText(allCamera);
					groupToggle.setTag("");
				}
				groupToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// The dialog is sized and placed before it is shown, using
							// AppConfig.groupDialogHeight as the list height cap.
							layoutGroupDialog(groupDialog, groupListView, AppConfig.groupDialogHeight);
							groupDialog.show();
                            HashMap<String, Object> params = new HashMap<>();
							if (!hasLoadedGroups) {
								openCameraGroup("loading");
								hasLoadedGroups = true;
							} else {
								FlurryTracker.logEvent("Open_Group", params);
							}
						} else {
							groupDialog.dismiss();
						}
					}
				});
			}
		}
		if (AppConfig.productType == ProductType.PrivarexAli) {
			showAliMaskGuide();
		}
	}


	/**
	 * One-time guide. The flag is stored when the guide is shown, not when it is dismissed, so
	 * closing the app early still counts as seen.
	 */
	private void showAliMaskGuide() {
		SecurePreferences preferences = SecurePreferences.open(this, "GeneralInfo");
		boolean isShowMaskGuide = preferences.getBoolean("ShowMaskGuideAddCamera", false);
		if (!isShowMaskGuide) {
			findViewById(R.id.main_ll_guide_mask).setVisibility(View.VISIBLE);
			preferences.putBoolean("ShowMaskGuideAddCamera", true).commit();
			findViewById(R.id.main_mask_guide_iv_know).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.main_ll_guide_mask).setVisibility(View.GONE);
				}
			});
		}
	}

	LinearLayout menuMaskLayout;
	ToggleButton sceneToggle;
	ToggleButton groupToggle;
	ListView groupListView;
	GroupAdapter groupAdapter;
	List<CameraGroup> groupList;
	Dialog groupDialog;
	private View groupDialogView;


	/**
	 * Two-step guide: "next" swaps the half view for the full view, and "know" hides the mask. As
	 * in the Ali guide, the flag is stored when it is shown.
	 */
	final void showMenuMaskGuide() {
		SecurePreferences preferences = SecurePreferences.open(this, "GeneralInfo");
		boolean isShowMaskGuide = preferences.getBoolean("ShowMaskGuideMenu", false);
		if (!isShowMaskGuide) {
			menuMaskLayout = (LinearLayout) findViewById(R.id.left_drawer_ll_guide_mask);
			menuMaskLayout.setVisibility(View.VISIBLE);
			preferences.putBoolean("ShowMaskGuideMenu", true).commit();
			findViewById(R.id.left_drawer_mask_guide_iv_next).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.left_drawer_ll_half_guide).setVisibility(View.GONE);
					findViewById(R.id.left_drawer_ll_full_guide).setVisibility(View.VISIBLE);
				}
			});
			findViewById(R.id.left_drawer_mask_guide_iv_know).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.left_drawer_ll_guide_mask).setVisibility(View.GONE);
				}
			});
		}
	}

	private void setupLinkageButtons() {
		findViewById(R.id.linkage_note).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // The note button flips the linkage fragment's running-scene filter, and the add
                // button starts a new scene.
                linkageFragment.setShowRunningScene(!linkageFragment.isShowRunningScene());
			}
		});
		findViewById(R.id.linkage_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                linkageFragment.createScene();
			}
		});
	}

	/**
	 * Does nothing for a null or empty name. An unknown class name prints the stack trace and
	 * returns. A found class launches through the overridden startActivity, so the usual flags are
	 * set.
	 */
	void startActivityByName(String name) {
		if (!TextUtils.isEmpty(name)) {
			Intent intent;
			try {
				intent = new Intent(this, Class.forName(name));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				intent = null;
				return;
			}
			startActivity(intent);
		}
	}

	/**
	 * Maps a tapped position to its menuItems key. Spacer positions give "" or "line", which match
	 * no branch in onMenuItemSelected.
	 */
	AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String menuItem = menuItems.get(position);
			onMenuItemSelected(menuItem);
		}
	};

	/**
	 * The operations used are "create", "edit" and "loading". Request code 2 routes the result to
	 * the group branch of onActivityResult.
	 */
	void openCameraGroup(String operation) {
		Intent intent = new Intent();
		intent.putExtra("groupOperationType", operation);
		intent.setClass(DrawerMainActivity.this, CameraGroupActivity.class);
		startActivityForResult(intent, 2);
	}

	/**
	 * Builds every row with a null convertView and measures it with no limits, adding up the
	 * heights. This costs one view per row, and a null adapter gives 0.
	 */
	private int measureListHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) return 0;
		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int desiredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(desiredWidth, desiredHeight);
			totalHeight += listItem.getMeasuredHeight();
		}
		return totalHeight;
	}

	/**
	 * The dialog is pinned to the top and moved down by the top bar's height, so it opens just
	 * below the bar. Example: rows totalling 600 px with a cap of 400 px make the list 400 px
	 * tall; a total of 300 px makes it wrap its content.
	 */
	void layoutGroupDialog(Dialog dialog, ListView listView, int listMaxHeight) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.TOP);
		params.y = findViewById(R.id.main_rl_top_bar).getHeight();
		window.setAttributes(params);
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		if (measureListHeight(listView) > listMaxHeight) {
			layoutParams.height = listMaxHeight;
		} else {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		listView.setLayoutParams(layoutParams);
		dialog.setContentView(groupDialogView,
				new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Empty strings and "line" entries are spacer and divider rows. They take up positions like
	 * real items, so adding or removing one shifts every later position. The PrivarexSMB list and
	 * the simplified list have no "line" rows.
	 */
	private void buildMenuItems() {
		// PrivarexSMB positions: mycameras 0, follow 1, spacer 2, news 3, spacer 4, welcome 5,
		// about 6.
		if (AppConfig.productType == ProductType.PrivarexSMB) {
			menuItems.add("mycameras");
			menuItems.add("follow");
			menuItems.add("");
			menuItems.add("news");
			menuItems.add("");
			menuItems.add("welcome");
			menuItems.add("about");
		} else
			if (AppConfig.simplifiedHome) {
				// 我的地方
				menuItems.add("myPlace");
				//所有设备
				if (AppConfig.allDeviceManageEnabled) {
					menuItems.add("allDeviceManage");
				}
				menuItems.add("myService");
				if (AppConfig.marketEnabled) {
					menuItems.add("privarexMarket");
				}
				// 场景管理
				if (AppConfig.linkageEnabled) {
					menuItems.add("myLinkage");
				}
				// 分享设施
				if (AppConfig.placeShareEnabled) {
					menuItems.add("placeShare");
				}

				// 人脸管理
				if (AppConfig.faceRecognitionEnabled) {
					menuItems.add("facerecognitionmanager");
				}
				// 个人设置
				menuItems.add("personalSettings");
				menuItems.add("about");
		} else {
			// With every optional flag off and a non-VIP account, this gives mycameras, line, "",
			// line, account, line, "", line, about, line, which puts account at position 4 and
			// about at position 8.
			menuItems.add("mycameras");
			menuItems.add("line");
		if (AppConfig.publicCameraEnabled) {
			menuItems.add("publiccamera");
            menuItems.add("line");
		}
		if (AppConfig.favoritesEnabled) {
			menuItems.add("myfavorites");
            menuItems.add("line");
		}
		if (AppConfig.faceRecognitionEnabled && AppConfig.productType != ProductType.ChangXing) {
            menuItems.add("");
            menuItems.add("line");
			menuItems.add("facerecognitionmanager");
            menuItems.add("line");
		}
		menuItems.add("");
        menuItems.add("line");
        menuItems.add("account");
        menuItems.add("line");
		if (AppConfig.promotionsEnabled) {
            menuItems.add("");
            menuItems.add("line");
            menuItems.add("promotions");
            menuItems.add("line");
        }
		if (AppConfig.xiaomiEnabled) {
			menuItems.add("xiao_mi_mi");
            menuItems.add("line");
		}
		if (AccountManager.isVipAccount()) {
			// New item "VIP Section"
			menuItems.add("vip_section");
            menuItems.add("line");
		}
        if ((AppConfig.facebookEnabled || AppConfig.twitterEnabled)
                    && AppConfig.productType != ProductType.IPCInternational) {
            menuItems.add("socialnetwork");
            menuItems.add("line");
		}
        // With promotions off, the spacer pair that would come before promotions is added here
        // instead, so either way this stretch has one spacer block.
        if (!AppConfig.promotionsEnabled) {
            menuItems.add("");
            menuItems.add("line");
        }
		if (AppConfig.scanQrEnabled) {
			menuItems.add("scanqrcode");
            menuItems.add("line");
            menuItems.add("");
            menuItems.add("line");
		}
		if (AppConfig.marketEnabled) {
			menuItems.add("simplicam_store");
            menuItems.add("line");
            menuItems.add("");
            menuItems.add("line");
		}
		if (AppConfig.systemNoticeEnabled) {
			menuItems.add("hemu_system_notice");
            menuItems.add("line");
            menuItems.add("");
            menuItems.add("line");
		}

		if (AppConfig.feedbackEnabled) {
			menuItems.add("feedback");
            menuItems.add("line");
            menuItems.add("");
            menuItems.add("line");
		}

        menuItems.add("about");
        menuItems.add("line");
	}
	}

	/**
	 * All fragments are created at once and kept in fields for reuse, but only homeFragment is
	 * added to main_content.
	 */
	private void initFragments() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		int resId = R.id.main_content;
		homeFragment = new MyCamerasFragment();
		aboutFragment = new AboutFragment();
		accountFragment = new AccountFragment();
		promotionsFragment = new PromotionsFragment();
		xiaomiFragment = new XiaomiFragment();
		socialFragment = new SocialFragment();
		generalSettingFragment = new GeneralSettingFragment();
		smbSettingsFragment = new SmbSettingsFragment();
		scanQrFragment = new ScanQrFragment();
		faceManagerFragment = new FaceManagerFragment();
		simplicamStoreFragment = new SimplicamStoreFragment();
		vipFragment = new VipFragment();
		publicCameraFragment = new PublicCameraFragment();
		systemNoticeFragment = new SystemNoticeFragment();
		feedbackFragment = new FeedbackFragment();
		deviceManageFragment = new DeviceManageFragment();
		myServiceFragment = new MyServiceFragment();
		linkageFragment = new LinkageFragment();
		placeShareFragment = new PlaceShareFragment();
		allDeviceManageFragment = new AllDeviceManageFragment();

		transaction.add(resId, homeFragment);
		currentFragment = homeFragment;
		transaction.commit();
	}

	void switchTab(int tabIndex) {

		// Returns at once for the current tab. Because currentTab starts at TAB_MY_CAMERAS,
		// selecting the camera tab first does nothing.
		if (tabIndex == currentTab) {
			AppLog.w(TAG, "already in tab: " + tabIndex);
			return;
		}
		// The HemuPro branch needs searchButtonView and smbMultiPlayerView from initViews. The
		// follow tab is homeFragment in edit mode, and multi-player shows only on the camera tab
		// with more than one camera and a network.
		if (AppConfig.productType == ProductType.HemuPro) {
			if (tabIndex == TAB_MY_CAMERAS) {
				this.onMenuItemSelected("mycameras");
				this.searchButtonView.setVisibility(View.VISIBLE);
				this.homeFragment.setEditMode(false);
				if (this.homeFragment.getCameraCount() > 1 && NetworkUtils.isNetworkAvailable()) {
					this.smbMultiPlayerView.setVisibility(View.VISIBLE);
				} else {
					this.smbMultiPlayerView.setVisibility(View.GONE);
				}
			} else if (tabIndex == TAB_FOLLOW) {
				this.onMenuItemSelected("mycameras");
				this.searchButtonView.setVisibility(View.GONE);
				this.homeFragment.setEditMode(true);
				this.smbMultiPlayerView.setVisibility(View.GONE);
			} else if (tabIndex == TAB_CONFIG) {
				this.searchButtonView.setVisibility(View.GONE);
				this.smbMultiPlayerView.setVisibility(View.GONE);
				this.onMenuItemSelected("smbsettings");
			}
			currentTab = tabIndex;
		} else {
			// For the other products, the camera tab and the follow tab are the same homeFragment
			// shown as a list or as a grid. Config opens the SMB settings fragment.
			if (tabIndex == TAB_MY_CAMERAS) {
				currentTab = tabIndex;
				this.onMenuItemSelected("mycameras");
				homeFragment.showList();
				this.updateTopBarForFragment(homeFragment);
			} else if (tabIndex == TAB_FOLLOW) {
				currentTab = tabIndex;
				this.onMenuItemSelected("mycameras");
				homeFragment.showGrid();
			} else if (tabIndex == TAB_CONFIG) {
				currentTab = tabIndex;
				this.onMenuItemSelected("smbsettings");
			}
		}
		// The top bar is refreshed after the tab changes, with HemuPro and PrivarexSMB each using
		// their own layout.
		if (AppConfig.productType == ProductType.HemuPro) {
			updateTopBarForHemu();
		} else if (AppConfig.productType == ProductType.PrivarexSMB) {
			updateTopBarForTab();
		}
	}

	/**
	 * There are three routes. ChinaMobile loads its add-camera screen by name, choose-type
	 * products open the type picker, and the rest gather credentials and open a setup screen
	 * chosen by product category.
	 */
	final void openAddCamera() {
		if (AppConfig.productType == ProductType.ChinaMobile) {
			try {
				Intent intent = new Intent(DrawerMainActivity.this, Class.forName("com.cmcc.hemuyi.discovery.AddCameraActivity"));
				intent.putExtra("com.privarex.privarex.qrcodeisforaddcamera", true);
				startActivity(intent);
				DrawerMainActivity.this.overridePendingTransition(R.anim.slide_up_in, 0);
			} catch (ClassNotFoundException e) {
				AppLog.e(TAG, "Not found AddCameraActivity class");
			}
		} else if (AppConfig.hemuChooseTypeEnabled) {
			startActivity(new Intent(DrawerMainActivity.this, HemuAddCameraChooseTypeActivity.class));
			DrawerMainActivity.this.overridePendingTransition(R.anim.slide_up_in, 0);
		} else {
			if (drawerLayout.isDrawerOpen(leftDrawerView))
				drawerLayout.closeDrawer(leftDrawerView);

			String username;
			String password;
			String token;
			String unifiedID;
			// When the in-memory username is empty, the credentials are read from GeneralInfo and
			// a login is started. Those same saved values are then passed on as extras.
			if (TextUtils.isEmpty(AccountManager.username)) {
				SecurePreferences sp = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
				username = sp.getString("com.privarex.privarex.username", "");
				password = sp.getString("com.privarex.privarex.password", "");
				token = sp.getString("com.privarex.privarex.cloudtoken", "");
				unifiedID = sp.getString("com.privarex.privarex.unifiedID", "");
				AccountManager.login(this, username, password, token, unifiedID, null);
			} else {
				username = AccountManager.username;
				password = AccountManager.password;
				token = AccountManager.getCloudToken();
				unifiedID = AccountManager.unifiedId;
			}
			Intent intent = new Intent();
			if (AppConfig.productType.getCategory() == 2) {
				intent.setClass(DrawerMainActivity.this, DiscoveryActivity.class);
			}
			else if (AppConfig.productType.getCategory() == 1) {
				intent.setClass(DrawerMainActivity.this, AddNewDeviceActivity.class);
			}
			else {
				intent.setClass(DrawerMainActivity.this, DeviceSetupActivity.class);
				// The camera type is passed only when exactly one type is available. Otherwise the
				// setup screen gets no preset type.
				if (DiscoveryUtils.getCameraTypes().length == 1) {
					intent.putExtra("com.privarex.privarex.AddHeMuCameraType", DiscoveryUtils.getCameraTypes()[0]);
				}
			}
			intent.putExtra("com.privarex.privarex.username", username);
			intent.putExtra("com.privarex.privarex.password", password);
			intent.putExtra("com.privarex.privarex.cloudtoken", token);
			intent.putExtra("com.privarex.privarex.unifiedID", unifiedID);
			intent.putExtra("com.privarex.privarex.FromMain", true);
			DrawerMainActivity.this.startActivity(intent);
			homeFragment.setRefreshing(false);
		}
	}

	@SuppressLint("NewApi")
	final void showExitDialog() {
		// The dialog cannot be cancelled by back or by an outside tap, so the user has to choose a
		// button. OK starts clearCacheAsync.
		alertDialog = DialogBuilder.builder(this).setTitle(getString(R.string.just_checking))
				.setMessage(R.string.confirm_exit3).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						clearCacheAsync();
					}
				}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	final void clearCacheAsync() {
		// The preferences are cleared, the event is logged and homeFragment.logout runs, all on
		// this new thread and in that order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				clearCache();
				FlurryTracker.logEvent("Do_Logout");
				homeFragment.logout();
			}
		}).start();
	}

	final void clearCache() {
		// Resets the token, config file id (-100), config version (1) and storage destination, and
		// removes the short token, all in one commit. RateTimestamp goes back to -1, so the rate
		// cycle starts again as on a new install.
		SecurePreferences sp = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
		sp.putString("com.privarex.privarex.cloudtoken", "");
		sp.putLong("com.privarex.privarex.ConfigFileItemId", -100L);
		sp.putLong("com.privarex.privarex.ConfigFileVersion", 1L);
		sp.putString("com.privarex.privarex.StorageDestination", "");
		sp.putLong("RateTimestamp", -1L);
		sp.remove("com.privarex.privarex.shorttoken");
		sp.commit();
		AppLog.w(TAG, "clearCache editor token null");
	}

	void showLoadingDialog(int msgId) {
		// Any earlier loading dialog is dismissed first, so at most one is tracked. The new one
		// spins without a set end and cannot be cancelled by the user.
		dismissLoadingDialog();
		loadingDialog = ProgressDialog.show(DrawerMainActivity.this, null, getString(msgId), true, false);
		loadingDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
	}

	/**
	 * The push service has logged out: the cleanup (DrawerMainActivityLogoutCleanupRunnable) runs off the main thread.
	 */
	final void completeLogout() {
		new Thread(new DrawerMainActivityLogoutCleanupRunnable(this, this), "LogoutCleanup").start();
	}

	final void dismissLoadingDialog() {
		// Safe to call more than once, because the reference is set to null after dismissing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@TargetApi(11)
	void showInfoDialog(String msg) {
		// Replaces any dialog held in alertDialog, the exit dialog included. OK clears the
		// reference again.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = DialogBuilder.builder(this)
				.setTitle(getResources().getString(R.string.info_title))
				.setMessage(msg)
				.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						alertDialog = null;
					}
				}).create();
		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	/**
	 * Each of these launches goes through the overridden startActivity, and the refreshing
	 * indicator is turned off afterwards as well.
	 */
	final void openDownloads() {
		Intent intent = new Intent();
		intent.setClass(DrawerMainActivity.this, DownloadActivity.class);
		DrawerMainActivity.this.startActivity(intent);
		homeFragment.setRefreshing(false);
	}

	final void openFavorites() {
		Intent intent = new Intent();
		intent.putExtra("com.privarex.privarex.src", "ArcSoftCloud");
		intent.putExtra("com.privarex.privarex.iscloud", true);
		intent.putExtra("com.privarex.privarex.fromplayer", true);
		intent.setClass(DrawerMainActivity.this, FavoritesActivity.class);
		DrawerMainActivity.this.startActivity(intent);
		homeFragment.setRefreshing(false);
	}

	@Override
	public void onFragmentShown(BaseFragment fragment) {
		// Nothing happens when the fragment is already current. Example: from home to about, about
		// is added over home. From about to account, about is removed and deactivated, then
		// account is added. homeFragment itself is never removed here.
		if (currentFragment == null || !currentFragment.equals(fragment)) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			boolean hide = (currentFragment != null && !(currentFragment instanceof MyCamerasFragment));
			if (hide) {
				transaction.remove(currentFragment);
				currentFragment.setActive(this, false);
			}
			transaction.add(R.id.main_content, fragment);
			transaction.commit();
			currentFragment = fragment;
			updateTopBarForFragment(currentFragment);
			updateMultiPlayerVisibility(currentFragment.getPageName());
		}
	}

	@Override
	public void onFragmentHidden(BaseFragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Removes the current fragment unless it is the home one, then goes back to homeFragment
		// and redraws the menu so its highlighted row updates. The top bar and multi-player button
		// are refreshed in both cases.
		if (!(currentFragment instanceof MyCamerasFragment)) {
			transaction.remove(currentFragment);
			transaction.commit();
			currentFragment = homeFragment;
			BaseAdapter baseAdapter = (BaseAdapter) leftMenuList.getAdapter();
			baseAdapter.notifyDataSetChanged();
		}
		updateTopBarForFragment(currentFragment);
		updateMultiPlayerVisibility(currentFragment.getPageName());
	}

	public void onMenuItemSelected(String menuItem) {
		// Selecting the page already in front does nothing. Unknown keys, including spacers, fall
		// through and only redraw the menu adapter.
		if (currentFragment != null && menuItem.equals(currentFragment.getPageName())) {
			return;
		}
		if (menuItem.equals("mycameras")) {
			// These two keys call setActive on the current fragment rather than opening a stored
			// fragment.
			currentFragment.setActive(this, true);
		} else if (menuItem.equals("myPlace")) {
			currentFragment.setActive(this, true);
		} else if (menuItem.equals("myfavorites")) {
			// nothing to open here
		} else if (menuItem.equals("generalsetting")) {
			generalSettingFragment.open(this);
		} else if (menuItem.equals("account") || menuItem.equals("personalSettings")) {
			accountFragment.open(this);
		} else if (menuItem.equals("promotions")) {
			promotionsFragment.open(this);
		} else if (menuItem.equals("xiao_mi_mi")) {
			xiaomiFragment.open(this);
		} else if (menuItem.equals("socialnetwork")) {
			socialFragment.open(this);
		} else if (menuItem.equals("about")) {
			aboutFragment.open(this);
		} else if (menuItem.equals("latestnews")) {
			// nothing to open here
		} else if (menuItem.equals("smbsettings")) {
			smbSettingsFragment.open(this);
		} else if (menuItem.equals("scanqrcode")) {
			scanQrFragment.open(this);
		} else if (menuItem.equals("facerecognitionmanager")) {
            // Clears the "new" badge flag and redraws the settings icon before opening face
            // management. The VIP branch does the same with HaveEnterVipSection.
            SecurePreferences.open(getApplicationContext(), "GeneralInfo")
                    .putBoolean("com.privarex.privarex.FaceRecognitionShowNew", false).commit();
			refreshSettingsIcon();
			faceManagerFragment.open(this);
		} else if (menuItem.equals("simplicam_store")) {
			simplicamStoreFragment.open(this);
		} else if (menuItem.equals("vip_section")) {
			SecurePreferences.open(getApplicationContext(), "GeneralInfo").putBoolean("HaveEnterVipSection", true).commit();
			refreshSettingsIcon();
			vipFragment.open(this);
		} else if (menuItem.equals("publiccamera")) {
			publicCameraFragment.open(this);
		} else if (menuItem.endsWith("hemu_system_notice")) {
			systemNoticeFragment.open(this);
		} else if (menuItem.equals("feedback")) {
			feedbackFragment.open(this);
		} else if (menuItem.equals("deviceManage")) {
			deviceManageFragment.open(this);
		} else if (menuItem.equals("myService")) {
			myServiceFragment.open(this);
		} else if (menuItem.equals("myLinkage")) {
			linkageFragment.open(this);
		} else if (menuItem.equals("placeShare")) {
			placeShareFragment.open(this);
		} else if (menuItem.equals("allDeviceManage")) {
			allDeviceManageFragment.open(this);
		}

		CameraAdapter adapter = ((CameraAdapter) leftMenuList.getAdapter());
		adapter.notifyDataSetChanged();
	}

	boolean showVipPrompt = false;

	/**
	 * The settings button shows its "new" style while either flag is true. Example: with face
	 * recognition on and no stored flag, the default true gives the "new" style. Each flag is read
	 * again only while its feature condition holds.
	 */
	private void refreshSettingsIcon() {
		SecurePreferences preferences = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
		if (AppConfig.faceRecognitionEnabled && AppConfig.productType != ProductType.ChangXing) {
            showFaceRecognitionNew = preferences.getBoolean("com.privarex.privarex.FaceRecognitionShowNew", true);
        }
		if (AccountManager.isVipAccount()) {
			showVipPrompt = !preferences.getBoolean("HaveEnterVipSection", false);
		}
		if (showFaceRecognitionNew || showVipPrompt) {
			settingsButton.setBackgroundResource(R.drawable.btn_settings_new_style);
		} else {
			settingsButton.setBackgroundResource(R.drawable.btn_settings_style);
		}
	}

	private void updateTopBarForFragment(BaseFragment fragment) {
		if (AppConfig.productType == ProductType.PrivarexSMB || AppConfig.productType == ProductType.HemuPro) {
			if (fragment instanceof MyCamerasFragment) {
				appIconView.setVisibility(View.GONE);
				topBarTitle.setVisibility(View.VISIBLE);
				if (com.arcsoft.closeli.smb.AccountManager.getInstance().isSmbLogin()) {
					// A title whose string form parses as an int is used as a string resource id.
					// Anything else, or any exception from that lookup, is shown as plain text.
					Object title = fragment.getTitle();
					try {
						int intTitle = Integer.parseInt(String.valueOf(title));
						topBarTitle.setText(intTitle);
					} catch (Exception e) {
						topBarTitle.setText(String.valueOf(title));
					}
					Drawable dropDrawable = this.getResources().getDrawable(R.drawable.btn_main_top_drop_smb_style);
					topBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, dropDrawable, null);
				}
			} else {
				appIconView.setVisibility(View.GONE);
				topBarTitle.setVisibility(View.VISIBLE);
				Object title = fragment.getTitle();
				try {
					int intTitle = Integer.parseInt(String.valueOf(title));
					topBarTitle.setText(intTitle);
				} catch (Exception e) {
					topBarTitle.setText(String.valueOf(title));
				}
				topBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		} else {
			// For non-SMB products, the home page shows the logo or the simplified title, the help
			// button and the group title. Any other page shows its own title and hides these
			// controls.
			if (fragment instanceof MyCamerasFragment) {
				appIconView.setVisibility(View.VISIBLE);
				if (AppConfig.simplifiedHome) {
					topBarTitle.setVisibility(View.VISIBLE);
					topBarTitle.setText(R.string.home_page);
					appIconView.setVisibility(View.GONE);
				} else
					topBarTitle.setVisibility(View.GONE);
				if (AppConfig.helpEnabled) {
					helpView.setVisibility(View.VISIBLE);
				}
				if (AppConfig.groupDialogEnabled) {
					appIconView.setVisibility(View.GONE);
					findViewById(R.id.main_ll_group_title).setVisibility(View.VISIBLE);
				}
			} else {
				appIconView.setVisibility(View.GONE);
				topBarTitle.setVisibility(View.VISIBLE);
				Object title = fragment.getTitle();
				try {
					int intTitle = Integer.parseInt(String.valueOf(title));
					topBarTitle.setText(intTitle);
				} catch (Exception e) {
					topBarTitle.setText(String.valueOf(title));
				}
				helpView.setVisibility(View.GONE);
				if (AppConfig.groupDialogEnabled) {
					findViewById(R.id.main_ll_group_title).setVisibility(View.GONE);
				}
			}
			if (AppConfig.simplifiedHome) {
				// In simplified home, the device and linkage fragments get callbacks that mirror
				// their state into sceneToggle. Any other fragment hides the toggle and the
				// linkage bar.
				if (fragment instanceof DeviceManageFragment) {
					((DeviceManageFragment) fragment).setCallback(deviceManageCallback);
					findViewById(R.id.main_ll_scene).setVisibility(View.VISIBLE);
					sceneToggle.setVisibility(View.VISIBLE);
				} else if (fragment instanceof LinkageFragment) {
					((LinkageFragment) fragment).setCallback(linkageListener);
					findViewById(R.id.main_ll_scene).setVisibility(View.VISIBLE);
					sceneToggle.setVisibility(View.VISIBLE);
					findViewById(R.id.main_rl_linkage).setVisibility(View.VISIBLE);
				} else {
					sceneToggle.setVisibility(View.GONE);
					findViewById(R.id.main_rl_linkage).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * PrivarexSMB top bar per tab. The camera tab shows the drop-down store title, the follow tab
	 * centres the guide button in place of the title, and the config tab shows a fixed title and
	 * hides the guide button.
	 */
	private void updateTopBarForTab() {
		if (currentTab == TAB_MY_CAMERAS) {
			if (hasSmbBossGuide) {
				if (bossGuideLayout != null) {
					bossGuideLayout.setVisibility(View.VISIBLE);
				}
				setBossGuideAlignment(TAB_MY_CAMERAS);
			}
			topBarTitle.setVisibility(View.VISIBLE);
			if (com.arcsoft.closeli.smb.AccountManager.getInstance().isSmbLogin()) {
				topBarTitle.setClickable(true);
				Drawable dropDrawable = this.getResources().getDrawable(R.drawable.btn_main_top_drop_smb_style);
				if (com.arcsoft.closeli.smb.AccountManager.getInstance().getCurrentStore() != null) {
                	String title = com.arcsoft.closeli.smb.AccountManager.getInstance().getCurrentStore().getName();
					topBarTitle.setText(title);
				}
				topBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, dropDrawable, null);
			} else {
				// PrivarexSMB
                topBarTitle.setText(com.arcsoft.closeli.smb.AccountManager.getInstance().getOwner().getName());
			}
		} else if (currentTab == TAB_FOLLOW) {
			if (hasSmbBossGuide) {
				if (bossGuideLayout != null) {
					bossGuideLayout.setVisibility(View.VISIBLE);
				}
				setBossGuideAlignment(TAB_FOLLOW);
			}
			if (hasSmbBossGuide) {
				topBarTitle.setVisibility(View.GONE);
			} else {
				topBarTitle.setText(R.string.smb_home_follow);
			}
			topBarTitle.setClickable(false);
			topBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else if (currentTab == TAB_CONFIG) {
			if (hasSmbBossGuide && bossGuideLayout != null) {
				bossGuideLayout.setVisibility(View.GONE);
			}
			topBarTitle.setVisibility(View.VISIBLE);
			topBarTitle.setText(R.string.smb_home_config);
			topBarTitle.setClickable(false);
			topBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * On the HemuPro camera tab the title is the store name, or the my-cameras string when the
	 * name is empty.
	 */
	private void updateTopBarForHemu() {
		if (currentTab == TAB_MY_CAMERAS) {
			if (!TextUtils.isEmpty(this.hemuStoreName)) {
				topBarTitle.setText(this.hemuStoreName);
			} else {
				topBarTitle.setText(getResources().getString(R.string.my_cameras));
			}

			topBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else if (currentTab == TAB_FOLLOW) {
			topBarTitle.setText(R.string.smb_home_follow);
		} else if (currentTab == TAB_CONFIG) {
			topBarTitle.setText(R.string.smb_home_config);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the drawer first. It is then used by the guide view, then offered to the
		// current fragment, and only after that reaches super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (drawerLayout.isDrawerOpen(leftDrawerView)) {
				drawerLayout.closeDrawer(leftDrawerView);
				return true;
			}
			if (smbGuideView != null && smbGuideView.isShown()) {
				// the guide can only be left once an owner has been selected
				int selectedOwnerId = -1;
				Cursor cursor = CameraCursors.query(getContentResolver(), 0);
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					SmbInfo selectedOwnerInfo = UserDataDbAdapter.cursorToUserData(cursor);
					selectedOwnerId = selectedOwnerInfo.getId();
				}
				cursor.close();
				// 0 and -1 both count as no owner selected, so back is used up while the guide
				// stays open.
				if (selectedOwnerId <= 0) {
					return true;
				}
				removeSmbGuideView();
				return true;
			}
			if (currentFragment != null && currentFragment.onKeyDown(keyCode, event)) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does not call super, so no view or fragment state is written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Raised by both launch overrides below and cleared in onResume. onPause reads it to decide
	 * whether the app went to the background.
	 */
	public boolean isStartingActivity = false;

	@Override
	public void startActivity(Intent intent) {
		AppLog.d(TAG, "vvvvvvvvvvvvv");
		// Every activity launch from this screen stops the home refresh indicator and marks the
		// pause that follows as app-internal.
		isStartingActivity = true;
		homeFragment.setRefreshing(false);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		AppLog.d(TAG, "vvvvvvvvvvvv 22222222222 v");
		isStartingActivity = true;
		homeFragment.setRefreshing(false);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		ProgressDialog progressDialog;
		switch (id) {
		// Builds a progress dialog with no title, a loading message and an indeterminate spinner,
		// which the user cannot cancel. All other ids go to super.
		case 65535:
			progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.isAllGranted(grantResults)) {

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * onDestroy calls this with true, so the next launch reads FirstShow as true.
     */
    private void saveFirstShowFlag(Context context, boolean isFirstShow) {
		SecurePreferences preferences = SecurePreferences.open(context, "GeneralInfo");
		if (preferences != null) {
			preferences.putBoolean("com.privarex.privarex.FirstShow", isFirstShow);
			preferences.commit();
		}
	}

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Either logout completion dismisses the loading dialog and finishes the activity. A
            // title update redraws the SMB guide and the top bar.
            if ("com.privarex.privarex.logoutcompleted".equals(action)
                    || "com.privarex.privarex.UpnsLogoutCompleted".equals(action)) {
                dismissLoadingDialog();
                finish();
            } else if ("com.privarex.privarex.SmbUpdateMainTitle".equals(action)) {
                refreshSmbBossGuide();
            }
        }
    };

    /**
     * Example: when the device fragment enters edit mode, the toggle becomes checked, and its
     * listener sets the same edit mode on deviceManageFragment.
     */
    private FragmentCallback deviceManageCallback = new FragmentCallback() {
        @Override
        public void onEditModeChanged(boolean isEditMode) {
            sceneToggle.setChecked(isEditMode);
        }
    };

    private LinkageCallback linkageListener = new LinkageCallback() {
		@Override
		public void onSceneStateAvailable(boolean isOn) {
			sceneToggle.setChecked(isOn);
		}
	};

    /**
     * Only removing a camera changes anything here: the multi-player button is worked out again,
     * since the camera count may have fallen to one.
     */
    private CameraListListener deviceEventListener = new CameraListListener() {
        @Override
        public void onBasicInfoUpdate(CameraInfo camera) {
        }

        @Override
        public void onCameraOnlineStateUpdate(CameraInfo camera) {
        }

        @Override
        public void onNewCameraAdded(CameraInfo camera) {
        }

        @Override
        public void onCameraRemoved(CameraInfo camera) {
            updateMultiPlayerVisibility(currentFragment.getPageName());
        }
    };

    /**
     * The onEventMainThread name makes the EventBus library deliver these events on the main
     * thread. Type 2 refreshes the multi-player button and type 3 refreshes the group selection.
     */
    public void onEventMainThread(EventMessage message) {
        switch (message.getType()) {
            case 2:
                updateMultiPlayerVisibility(currentFragment.getPageName());
                break;
            case 3: {
                // Whether the dialog was open is saved before updateGroupSelection unchecks the
                // toggle and closes it.
                boolean open = groupToggle.isChecked();
                String groupId = CameraGroupManager.getGroupId(getApplicationContext());
                updateGroupSelection(GroupDao.getById(getContentResolver(), groupId));
                // The fetched groups are stored: each opening reloads them. The opening that
                // fetched them opens again once the dialog that this update closed is gone.
                groupToggle.setOnCheckedChangeListener(new DrawerMainActivityGroupToggleCheckedListener(this));
                if (open) {
                    // Posting delays the re-check until the current dismiss handling is done, so
                    // the dialog opens again with the new listener.
                    groupToggle.post(new Runnable() {
                        @Override
                        public void run() {
                            groupToggle.setChecked(true);
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Example: on the "mycameras" page with three cameras and a network, a non-HemuPro product
     * shows multiPlayerView. With one camera, both buttons are hidden. HemuPro also needs the
     * search button to be visible, which is the case only on its camera tab.
     */
    void updateMultiPlayerVisibility(String pageName) {
        if (AppConfig.multiPlayerEnabled && "mycameras".equalsIgnoreCase(pageName) && homeFragment != null
                && homeFragment.getCameraCount() > 1 && NetworkUtils.isNetworkAvailable()) {
            if (this.multiPlayerView != null && AppConfig.productType != ProductType.HemuPro) {
                this.multiPlayerView.setVisibility(View.VISIBLE);
            }
            if (this.smbMultiPlayerView != null && AppConfig.productType == ProductType.HemuPro && this.searchButtonView.getVisibility() == View.VISIBLE) {
                this.smbMultiPlayerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.multiPlayerView != null) {
                this.multiPlayerView.setVisibility(View.GONE);
            }
            if (this.smbMultiPlayerView != null) {
                this.smbMultiPlayerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Merges by id, compared without case. Matching groups are updated in place, keeping their
     * order, and new ones are appended. Example: groupList [A,B] and db [B,C] give [A,B,C], and
     * since 3 is not 2, A is removed, leaving [B,C]. With unique ids, equal sizes after the first
     * loop mean nothing is left to remove.
     */
    void mergeGroups(List<CameraGroup> dbGroups) {
        for (CameraGroup dbGroup : dbGroups) {
            boolean isFound = false;
            for (CameraGroup group : groupList) {
                if (dbGroup.getId().equalsIgnoreCase(group.getId())) {
                    group.setName(dbGroup.getName());
                    group.setShareId(dbGroup.getShareId());

                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                groupList.add(dbGroup);
            }
        }

        if (groupList.size() != dbGroups.size()) {
            List<CameraGroup> removedGroups = new ArrayList<>();

            for (CameraGroup group : groupList) {
                boolean isFound = false;
                for (CameraGroup dbGroup : dbGroups) {
                    if (dbGroup.getId().equalsIgnoreCase(group.getId())) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    removedGroups.add(group);
                }
            }

            groupList.removeAll(removedGroups);
        }
    }

    private void updateGroupSelection(CameraGroup selectedGroup) {
        // A null group means "all cameras": the label is reset, the toggle unchecked, and the sort
        // order cleared with "".
        if (selectedGroup == null) {
            String selectedGroupName = getString(R.string.hemu_group_dialog_all_camera);
            groupToggle.setText(selectedGroupName);
            groupToggle.setChecked(false);
            if (homeFragment != null) {
                homeFragment.setSortOrder("");
            }
            return;
        }
        // Only the group already tagged as selected is applied. Any other group leaves the toggle
        // and the sort order as they are.
        if (selectedGroup.getId().equals(groupToggle.getTag())) {
            String selectedGroupName = selectedGroup.getName();
            groupToggle.setText(selectedGroupName);
            groupToggle.setChecked(false);
            if (homeFragment != null) {
                homeFragment.setSortOrder(selectedGroup.getId());
            }
        }
    }
}
