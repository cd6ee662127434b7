/*
 * Shows a camera's recorded videos as pages in a swipeable pager, built from the AppConfig mode
 * flags or, for one product type, as a fixed two-page layout switched by a radio group. onCreate
 * reads the camera identifiers from the launching Intent, builds the views, then the pages, checks
 * the DVR subscription state and registers a broadcast receiver; when opened for cloud videos it
 * also starts a delayed VideoSyncFetcher fetch. Sync and UI broadcasts then drive pager refreshes
 * through the receiver, while the handler runs deferred work on the main thread. Edit mode, a
 * progress dialog, a storage-permission tip and a DVR purchase prompt sit on top, and onDestroy
 * tears them down.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.arcsoft.privarex.calendar.MonthActivity;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DvrSubscriptionChecker;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.sync.VideoSyncFetcher;
import com.arcsoft.closeli.ui.DvrPlanCallback;
import com.arcsoft.closeli.ui.EditModeController;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.arcsoft.closeli.utils.ActivityRegistry;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.homelink.helper.ProgressHelper;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.privarex.privarex.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Most per-page actions (loading, editing, refreshing, calendar, activity results) go through
 * pages.get(currentPage), so pages must be filled by initPager before any listener, handler
 * message or broadcast is handled.
 */
public class RecordedVideosWithModeActivity extends BaseActivity implements OnTouchListener {

	private final String tag = "RecordedVideosActivity";
	
	Context context;

	/**
	 * Camera key used for the CameraManager lookups in checkDvrStatus and showDvrPurchaseDialog
	 * and passed on to the calendar screen; macId is the key used for fetching and for matching
	 * broadcast device ids.
	 */
	String src = "";
	
	String macId = "";

	String did = "";
	
	String deviceName = "";
	
	/**
	 * Stays -1 when the Intent carries no value, which makes checkDvrStatus ask
	 * DvrSubscriptionChecker; 0 makes the purchase prompt appear, and any value is copied into
	 * every page.
	 */
	int dvrServiceId = -1;

	private VideoLoadingDialog videoLoadingDialog;

	RecordedVideosPagerAdapter pagerAdapter;

	CancelableViewPager viewPager;

	UnderlineTabPageIndicator tabIndicator;

	EditModeController editController;

	private CameraNameListener cameraNameListener;

	private ProgressDialog progressDialog = null;

	private TextView permissionTipText;

	private ViewGroup rootLayout;

	List<RecordedVideoPage> pages;
	
	private TextView editButton;
	
	boolean fromCloud = false;
	
	/**
	 * True only when a positive timestamp came in the Intent; while it and fromCloud hold, each
	 * videocompleted broadcast schedules another fetch, until a checknew broadcast or onDestroy
	 * clears it.
	 */
	boolean needChecked = false;
	long timestamp = -1;

	/**
	 * Set once by onBackPressed so finish() is called only once and the receiver ignores every
	 * later broadcast.
	 */
	boolean activityFinished = false;

	/**
	 * Index into pages of the page on screen; initPager sets it to 0.
	 */
	int currentPage = 0;

	private boolean fromPlayer = false;

    CameraInfo cameraInfo;

	/**
	 * Date group to select in the current page's list, set by a videodatechange broadcast and
	 * applied then reset to -1 by handler message 3.
	 */
	int pendingGroupPos = -1;
	
	/**
	 * Non-null only while an asynchronous subscription check may still report back; onDestroy
	 * cancels it.
	 */
	DvrSubscriptionChecker purchaseChecker = null;

	/**
	 * Runs on the main thread, so work posted from onResume and delayed runnables touch views
	 * safely; onDestroy removes all pending messages and runnables so none run after teardown.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Reloads the page on screen with the mode getModeForPage gives for its position.
				pages.get(currentPage).loadVideos(getModeForPage(currentPage));
				break;
			case 2:
				for (RecordedVideoPage p : pages) {
					// Pushes the current service id into every page before deciding whether to
					// prompt for a purchase.
					p.setDvrServiceId(dvrServiceId);
				}
				if (0 == dvrServiceId) {
					showDvrPurchaseDialog();
				}
				break;
			case 3:
				// A pending group is selected in the current page's date list before the adapter
				// refresh; the position is cleared either way so it is applied only once.
				if (pendingGroupPos != -1) {
					ExpandableListGridView list = (ExpandableListGridView) pages.get(currentPage).getView().findViewById(R.id.video_date_list);
					list.setSelectedGroup(pendingGroupPos);
				}
				pendingGroupPos = -1;
				pagerAdapter.refresh();
				break;
			case 6:
				updatePermissionTip();
				break;
			default:
				break;
			}
			// Returning false leaves the message unconsumed for the Handler's own handleMessage,
			// which does nothing here.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_recorded_videos_with_mode);
		// Static flag shared with every RecordedVideoPage; reset here because onDestroy of a
		// previous instance leaves it true.
		RecordedVideoPage.isClosed = false;
		overridePendingTransition(0, 0);
		context = this;

		src = (String) getIntent().getCharSequenceExtra("com.privarex.privarex.src");
		fromCloud = getIntent().getBooleanExtra("com.privarex.privarex.iscloud", false);
		
		fromPlayer = getIntent().getBooleanExtra("com.privarex.privarex.fromplayer", false);
		macId = (String) getIntent().getCharSequenceExtra("com.privarex.privarex.macid");
		
		did = (String) getIntent()
				.getCharSequenceExtra("com.privarex.privarex.did");
		
		deviceName = (String) getIntent()
				.getCharSequenceExtra("com.privarex.privarex.devicename");
		dvrServiceId = getIntent().getIntExtra("com.privarex.privarex.dvrserviceid", -1);
		
		timestamp = getIntent().getLongExtra("com.privarex.privarex.timestamp", -1);
		// Example: a timestamp of -1 (the default when absent) gives false, so no repeated fetches
		// follow a completed sync.
		needChecked = timestamp > 0;
        cameraInfo = CameraManager.getInstance().getCamera(macId);
		// For one product type a camera missing from the regular list is looked up among the
		// special cameras; cameraInfo is read later when that product type fetches with its cloud
		// parameter.
		if (cameraInfo == null && AppConfig.PRODUCT == ProductType.HemuPro) {
			cameraInfo = CameraManager.getInstance().getSpecialCamera(macId);
		}
		// Order matters: initViews creates editController, which every page is built with in
		// initPager, and checkDvrStatus iterates the pages initPager creates.
		initViews();
		initPager();
		checkDvrStatus();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.privarex.privarex.videochanged");
		intentFilter.addAction("com.privarex.privarex.videocompleted");
		intentFilter.addAction("com.privarex.privarex.videofailed");
		intentFilter.addAction("com.privarex.privarex.videodatechange");
		intentFilter.addAction("com.privarex.privarex.checknew");
		intentFilter.addAction("recordedvideo.statuschanged");
		// Must be paired with unregisterReceiver in onDestroy; the receiver ignores broadcasts
		// once activityFinished is set.
		context.registerReceiver(receiver, intentFilter);
		if (fromCloud) {
			// Marks all pages as loading until a videocompleted or videofailed broadcast for this
			// camera clears the flag.
			RecordedVideoPage.isLoading = true;
			showProgress(null,getString(R.string.loading_message), false);
			// The fetch starts one second later, after the modal progress dialog is up; its
			// outcome arrives as one of the broadcasts registered above.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.i(tag,
							"enter getRecordedVideo, showProgressCircle");
					ProgressHelper.showProgressCircle(context);
					if (AppConfig.PRODUCT == ProductType.HemuPro) {
						VideoSyncFetcher.fetchRecordedVideos(getApplicationContext(), macId, null, timestamp, cameraInfo.getCloudParam());	
					} else {
						VideoSyncFetcher.fetchRecordedVideos(getApplicationContext(), macId, null, timestamp);	
					}
				}
			}, 1000);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves edit mode; only a press outside edit mode closes the screen.
		if (editController != null && editController.isEditing()) {
			editController.exitEditMode();
		} else {
			if (!activityFinished) {
				activityFinished = true;
				finish();
			}
		}
	}
	
	
	private void checkDvrStatus() {
    	// Nothing happens unless both DVR support and DVR purchase are enabled in AppConfig.
    	if (!AppConfig.DVR_SUPPORTED || !AppConfig.DVR_PURCHASE_SUPPORTED) {
    		return;
    	}
    	
    	CameraInfo camera = CameraManager.getInstance().getCamera(src);
		if (camera == null && AppConfig.PRODUCT == ProductType.HemuPro) {
			camera = CameraManager.getInstance().getSpecialCamera(src);
		}

    	// An unknown camera is treated like one that supports DVR, so the check still runs.
    	if (camera == null || camera.isDvrSupported()) {
			// A service id supplied by the Intent is applied directly and only a 0 triggers the
			// prompt; otherwise the checker result is awaited.
			if (-1 != dvrServiceId) {
    				for (RecordedVideoPage p : pages) {
        				p.setDvrServiceId(dvrServiceId);
        			}
        			if (0 == dvrServiceId) {
        				showDvrPurchaseDialog();
        			}
			} else {
				purchaseChecker = new DvrSubscriptionChecker(did, new DvrSubscriptionChecker.DvrSubscriptionCheckListener() {
					
					@Override
					public void onDvrSubscriptionChecked(boolean purchaseStatus, boolean isPrem) {
						if (purchaseStatus) {
							if (isPrem) {
								dvrServiceId = 8;
							} else {
								dvrServiceId = 6;
							}
						} else {
							dvrServiceId = 0;
						}
						for (RecordedVideoPage p : pages) {
							p.setDvrServiceId(dvrServiceId);
						}
					}
				});
				purchaseChecker.start();
			}
		}
    }
    
    public void showDvrPurchaseDialog() {
    	// Returns early only when the screen is not visible and the SDK level is below 11; on
    	// newer SDKs the dialog is built even when not visible.
    	if (!isVisble() && ScreenUtils.getSdkVersion() < 11) {
    		return;
    	}
    	
    	// Besides the AppConfig DVR switches, one product type never shows this prompt.
    	if (!AppConfig.DVR_SUPPORTED || !AppConfig.DVR_PURCHASE_SUPPORTED || AppConfig.PRODUCT == ProductType.HongTu) {
    		return;
    	}

    	CameraInfo camera = CameraManager.getInstance().getCamera(src);
		if (camera == null && AppConfig.PRODUCT == ProductType.HemuPro) {
			camera = CameraManager.getInstance().getSpecialCamera(src);
		}

    	if (camera == null || camera.isDvrSupported()) {
            Builder builder = DialogBuilder.newBuilder(context);
            builder.setTitle(context.getResources().getString(R.string.bummer));
            // The message string is a format resource filled with the application name.
            String msg = String.format(context.getResources().getString(R.string.recorded_new_dvr), ScreenUtils.getAppName(context));
            builder.setMessage(msg);
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
    
            });
            builder.setPositiveButton(R.string.dvr_subscribe,
                    new DialogInterface.OnClickListener() {
    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
    
                            // A signed-in account opens the plan screen chosen by product type and
                            // purchase config; without one the login screen opens, told through
                            // the from extra that it came from recorded videos.
                            AccountInfo profile = UserInfo.getAccountInfo();
                            if (profile != null) {
                                Intent i = new Intent();
                                if (AppConfig.PRODUCT == ProductType.Privarex) {
                                	i.setClass(RecordedVideosWithModeActivity.this, PrivarexServiceActivity.class);
                                } else if (AppConfig.HEMU_DVR_PURCHASE) {
                                	i.setClass(RecordedVideosWithModeActivity.this, HemuDVRPlanPurchaseActivity.class);
                                } else {
                                	i.setClass(RecordedVideosWithModeActivity.this, DVRPlanActivity.class);
                                }
                                i.putExtra("com.privarex.privarex.src", macId);
                                i.putExtra("com.privarex.privarex.did", did);
                                startActivity(i);
                            } else{
                                Intent loginIntent = new Intent(
                                        RecordedVideosWithModeActivity.this,
                                        MessageSenderAndLoginActivity.class);
                                loginIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                loginIntent.putExtra("from", "recordedvideo");
                                loginIntent
                                        .putExtra("com.privarex.privarex.src", macId);
                                loginIntent
                                        .putExtra("com.privarex.privarex.did", did);
                                startActivity(loginIntent);
                            }
                        }
    
                    });
            AlertDialog dialog = builder.create();
            // Not cancelable, so only the two buttons close the dialog.
            dialog.setCancelable(false);
            dialog.show();
    	}
    }

	private void initViews() {
		// Must exist before initPager builds the pages, which all share this controller.
		editController = new EditModeController(this, macId);
		videoLoadingDialog = new VideoLoadingDialog(context, src);

		TextView v = (TextView) findViewById(R.id.recorded_video_tv_title);
		// Tapping the title opens the sensor settings screen for this device id and name.
		v.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
							
				Intent intent = new Intent();
				intent.putExtra("com.privarex.privarex.did", did);
				intent.putExtra("com.privarex.privarex.devicename", deviceName);
				intent.setClass(context, SensorSettingActivity.class);
				startActivity(intent);	
			}
			
		});
		
		// The title text is always the device name, but it is shown only when the screen was
		// opened from the player.
		if (fromPlayer) {
			v.setText(deviceName);
			v.setVisibility(View.VISIBLE);
		} else {
			v.setText(deviceName);
			v.setVisibility(View.GONE);
		}

		cameraNameListener = new CameraNameListener() {

			@Override
			public void onCameraChanged(String macId, String name) {
				// Only a change to a different camera updates the stored macId, the camera name
				// view and the pager; the same id is ignored.
				if (!RecordedVideosWithModeActivity.this.macId.equals(macId)) {
					RecordedVideosWithModeActivity.this.macId = macId;
					((TextView) findViewById(R.id.camera_name)).setText(name);

					pagerAdapter.refresh();
				}
			}
		};

		rootLayout = (ViewGroup) findViewById(R.id.recorded_root_ll);
		// Opens the month calendar with the current page's mode, start date and date list so it
		// can mark days that have recordings.
		findViewById(R.id.recorded_video_ib_calendar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("com.privarex.privarex.src", src);
				intent.putExtra("com.privarex.privarex.macid", macId);
				intent.putExtra("com.privarex.privarex.devicename", deviceName);
				intent.putExtra("com.privarex.privarex.mode", getModeForPage(currentPage));
				intent.putExtra("com.privarex.privarex.fromdate",
						pages.get(currentPage) == null ? System.currentTimeMillis() : pages.get(currentPage).getFromDate());
				Bundle b = new Bundle();
				b.putSerializable("com.privarex.privarex.datelist", (Serializable) pages.get(currentPage).getDateList());
				intent.putExtras(b);
				intent.setClass(context, MonthActivity.class);
				context.startActivity(intent);
			}
		});
		
		editButton = (TextView) findViewById(R.id.recorded_video_edit);
		// For one product type the edit button becomes a live-view button and the title text is
		// replaced; other builds use it to toggle edit mode.
		if (AppConfig.PRODUCT == ProductType.HongTu) {
			v.setText(getString(R.string.hongtu_select_title));
			editButton.setText(getString(R.string.live));
			editButton.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View arg0) {

					EventTracker.track(EventType.LivePreview, EventStep.Step1);

					Intent intent = new Intent();
					intent.putExtra("com.privarex.privarex.src", macId);
					intent.setClass(RecordedVideosWithModeActivity.this,
							Player1Activity.class);
					startActivity(intent);					
				}
				
			});
		} else {
			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean b = editController.isEditing();
					if (b) {
						editController.exitEditMode();
					} else {
						// Edit mode is entered on the current page's view and that page is then
						// told, so it can switch its own layout.
						editController.enterEditMode(pages.get(currentPage).getView());
						pages.get(currentPage).onEditModeEntered();
					}
				}
			});
		}
	}

	// maps a tab position to the recording mode shown on it
	final int getModeForPage(int i) {
		// With no mode flag set, every position gives 2. Example with MOTION_MODE_SUPPORTED true
		// and MANUAL_MODE_SUPPORTED false: position 0 gives -1, 1 gives 2, 2 gives 3, 3 gives 1
		// and any position above 3 gives -1; with MANUAL_MODE_SUPPORTED true position 0 gives 4
		// instead.
		int mode = 2;
		
		if(AppConfig.MOTION_MODE_SUPPORTED || AppConfig.FULLTIME_MODE_SUPPORTED || AppConfig.MANUAL_MODE_SUPPORTED) {
			switch (i) {
			case 0:
				if(AppConfig.MANUAL_MODE_SUPPORTED){
					mode = 4;
				} else {
				mode = -1;					
				}
				break;
			case 1:
				if(AppConfig.MANUAL_MODE_SUPPORTED){
						
				}
				break;
			case 2:
				if(AppConfig.MOTION_MODE_SUPPORTED) {
					mode = 3;
				} else {
				mode = 1;					
				}
				break;
			case 3:
				mode = 1;
				break;
			default:
				mode = -1;
				break;
			}		
		}
		
		return mode;
	}

	private void initPager() {
		// This product type gets exactly two pages, built with modes 4 and 2, switched by radio
		// buttons rather than a tab indicator.
		if (AppConfig.PRODUCT == ProductType.HongTu) {
			pages = new ArrayList<RecordedVideoPage>();
			pages.add(new RecordedVideoPage(this, 4, editController,dvrPlanCallback));
			pages.add(new RecordedVideoPage(this, 2, editController,dvrPlanCallback));
			
			pagerAdapter = new RecordedVideosPagerAdapter(this, pages);
			viewPager = (CancelableViewPager) findViewById(R.id.vPager);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
			
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.page_recorded_videos_with_mode_ll_trip_title);
			radioGroup.setVisibility(View.VISIBLE);
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					Log.d(tag, "checkedId is :" + arg1);
					// Switching pages while editing first leaves edit mode, so the editor is never
					// left attached to a page that is off screen.
					if(editController!=null && editController.isEditing()){
						editController.exitEditMode();
					}
					if(arg1==R.id.page_recorded_videos_with_mode_ll_trip_tv_photo){
						Log.d(tag, "checkedId is :photo");
						viewPager.setCurrentItem(0);
					} else if(arg1==R.id.page_recorded_videos_with_mode_ll_trip_tv_video){
						Log.d(tag, "checkedId is :video");	
						viewPager.setCurrentItem(1);
					}
					
				}
				
			});
			
		} else {
			viewPager = (CancelableViewPager) findViewById(R.id.vPager);
			tabIndicator = (UnderlineTabPageIndicator) findViewById(R.id.icontitle);
			pages = new ArrayList<RecordedVideoPage>();
			// A page with mode -1 is added first only when at least one mode flag is set; without
			// any, the tab indicator is hidden and only the mode 2 page remains.
			if(AppConfig.MOTION_MODE_SUPPORTED || AppConfig.FULLTIME_MODE_SUPPORTED || AppConfig.MANUAL_MODE_SUPPORTED) {
				pages.add(new RecordedVideoPage(this, -1, editController,
						dvrPlanCallback));
			} else {
				tabIndicator.setVisibility(View.GONE);
			}
			pages.add(new RecordedVideoPage(this, 2, editController,
					dvrPlanCallback));
			// Remaining pages follow in a fixed order, each only when its flag is set: 3 for
			// motion, 1 for full-time, 4 for manual.
			if (AppConfig.MOTION_MODE_SUPPORTED) {
				pages.add(new RecordedVideoPage(this, 3, editController,
						dvrPlanCallback));
			}
			if (AppConfig.FULLTIME_MODE_SUPPORTED) {
				pages.add(new RecordedVideoPage(this, 1, editController,
						dvrPlanCallback));
			}
			if (AppConfig.MANUAL_MODE_SUPPORTED) {
				pages.add(new RecordedVideoPage(this, 4, editController,
						dvrPlanCallback));
			}

			pagerAdapter = new RecordedVideosPagerAdapter(this, pages);
			viewPager.setOnTouchListener(this);
			viewPager.setAdapter(pagerAdapter);
			
			if(AppConfig.MOTION_MODE_SUPPORTED || AppConfig.FULLTIME_MODE_SUPPORTED || AppConfig.MANUAL_MODE_SUPPORTED) {
				// The indicator is bound only when it is visible; the page change listener gets
				// this activity.
				tabIndicator.setViewPager(viewPager);
				tabIndicator.setOnPageChangeListener(new TabPageChangeListener(
						this));
				viewPager.setCurrentItem(0);
				currentPage = 0;
			} else {
				viewPager.setCurrentItem(0);
				currentPage = 0;
			}			

		}
	}

	/**
	 * Handed to every page so pages can open the plan screen and show or hide this activity's
	 * single progress dialog.
	 */
	DvrPlanCallback dvrPlanCallback = new DvrPlanCallback() {

		@Override
		public void openDvrPlan() {

			Intent intent = new Intent();
			// Picks the same plan screen as the purchase dialog: by product type, then by
			// AppConfig.HEMU_DVR_PURCHASE, with DVRPlanActivity as the fallback.
			if (AppConfig.PRODUCT == ProductType.Privarex) {
				intent.setClass(RecordedVideosWithModeActivity.this, PrivarexServiceActivity.class);
			} else if (AppConfig.HEMU_DVR_PURCHASE) {
				intent.setClass(RecordedVideosWithModeActivity.this, HemuDVRPlanPurchaseActivity.class);
			} else {
				intent.setClass(RecordedVideosWithModeActivity.this, DVRPlanActivity.class);
			}

			intent.putExtra("com.privarex.privarex.src", macId);
			intent.putExtra("com.privarex.privarex.did", did);
			startActivity(intent);
		}

		@Override
		public void onProgressChanged(boolean show, int msgId) {
			if (show) {
				showProgress(null,getString(msgId), false);
			} else {
				hideProgress();
			}

		}

	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the pager still handles swipes itself.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Tells every page the screen is closing before anything else is torn down.
		RecordedVideoPage.isClosed = true;
		// Passing null removes every pending message and runnable, including delayed fetches and
		// the permission tip update.
		handler.removeCallbacksAndMessages(null);
		hideProgress();
		Log.i(tag,"OnDestroy isClosed = true");
		
		if (null != purchaseChecker) {
			purchaseChecker.cancel();
			purchaseChecker = null;
		}
		
		if (null != videoLoadingDialog) {
			videoLoadingDialog.dismiss();
			videoLoadingDialog = null;
		}

		if (viewPager != null) {
			// Views are detached and the adapter cleared before the adapter releases its pages.
			viewPager.removeAllViews();
			viewPager.setAdapter(null);
		}
		if (pagerAdapter != null && pages != null) {
			pagerAdapter.release();
		}

		if (editController != null) {
			editController.exitEditMode();
		}

		needChecked = false;
		// Sync fetching is marked inactive and the receiver unregistered last, so no broadcast
		// reaches a torn-down screen.
		VideoSyncFetcher.setActive(false);
		unregisterReceiver(receiver);
		ActivityRegistry.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (pagerAdapter != null) {
			// Message 3 applies any pending date group and refreshes the pager each time the
			// screen returns.
			handler.sendEmptyMessage(3);
		}
		TimeZoneUtils.update(this);
		// The permission tip is checked after a 400 ms delay.
		handler.sendEmptyMessageDelayed(6, 400);
		
		// Every page, not just the visible one, is told about the resume.
		for (RecordedVideoPage page : pages) {
			page.onPageResume();
		}
		super.onResume();
	}

	// shows the storage permission tip while the permission is missing
	final void updatePermissionTip() {
		// Depends on the root layout having three children without the tip. Example: permission
		// granted and four children means the tip sits at index 1 and is removed; permission
		// missing and three children means the tip is inflated and inserted at index 1; any other
		// count leaves the layout alone, so the tip is never added twice.
		if (PermissionUtils.hasPermissions(this, PermissionUtils.STORAGE_PERMISSIONS)) {
			if (rootLayout.getChildCount() == 4) {
				rootLayout.removeViewAt(1);
			}
		} else {
			if (rootLayout.getChildCount() == 3) {
				View v = LayoutInflater.from(this).inflate(R.layout.permission_tip, null);
				permissionTipText = (TextView) v.findViewById(R.id.permission_tip_tv);
				String productName = AppConfig.PRODUCT.getProductName(this);
				// The format fills the storage-permission string with the favorites label and the
				// product name.
				String tip = String.format(
						getResources().getString(R.string.permission_storage_content_stub),
						getResources().getString(R.string.my_favorites),
						productName);
				permissionTipText.setText(tip);
				rootLayout.addView(v, 1);
			}
		}
	}

	final void showProgress(String title, String msg, boolean cancelable) {
		// Any dialog already shown is dismissed first, so at most one progress dialog exists.
		hideProgress();
		progressDialog = ProgressDialog.show(context, title, msg, true, true);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.loading_anim_large));
		// The cancelable argument is not applied; the dialog cannot be cancelled, and only a first
		// press of the search key closes it.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					hideProgress();
					return true;
				}
				return false;
			}
		});
	}

	final void hideProgress() {
		// Clearing the reference makes repeated calls harmless.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 0) {
				
		} else {
			// A result code of 1 carries an updated RecordVideoInfo in the tempInfo extra, which
			// is passed to the current page.
			if(resultCode==1){
				RecordVideoInfo temp = data.getParcelableExtra("tempInfo");
				if(pages != null){
					(pages.get(currentPage)).updateVideo(temp);	
				}
			}
		}
			
		super.onActivityResult(requestCode, resultCode, data);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(tag,
					"onReceive: activityFinished="+ activityFinished + ", "
							+ intent.getAction());
			// Once back has finished the activity, broadcasts are ignored.
			if (activityFinished) { // don't handle broadcast any more
				return;
			}
			String action = intent.getAction();
			// Pager refreshes below are skipped while editing so the user's selection is not
			// rebuilt under them.
			boolean bEdit = editController != null &&  editController.isEditing();
			
			
			if (action.equals("com.privarex.privarex.videochanged")) {

				hideProgress();
				String devID = intent.getStringExtra("com.privarex.privarex.devid");
				Log.i(tag,
						"onReceive: Link_SERVER_VIDEOCHANGED, hideProgressCircle"
								+ " macId=" + macId + ", devID=" + devID
								+ ", bEdit=" + bEdit + ", isVisble()="
								+ isVisble());
				// Refreshes only for this camera while visible and not editing; a busy page keeps
				// its content, but its refreshing state is cleared either way.
				if (macId.equals(devID) && !bEdit && isVisble()) {
					if(!pages.get(currentPage).isBusy()){
						pagerAdapter.refresh();	
					}
					pages.get(currentPage).setRefreshing(false);
				}
			} else if (action.equals("com.privarex.privarex.videocompleted")) {
				hideProgress();
				String devID = intent.getStringExtra("com.privarex.privarex.devid");
				Log.i(tag,
						"onReceive: Link_SERVER_VIDEOCOMPLETED, hideProgressCircle"
								+ "  needChecked=" + needChecked + ", macId=" + macId
								+ ", devID=" + devID + ", bEdit=" + bEdit + ", isVisble()=" + isVisble());
				// The loading flag is cleared only when the completion belongs to this camera
				// while visible and not editing.
				if (macId.equals(devID) && !bEdit && isVisble()) {
					pagerAdapter.refresh();	
					RecordedVideoPage.isLoading = false;
				}

				// While a cloud check is pending, each completion schedules another fetch five
				// seconds later; a checknew broadcast or onDestroy ends the cycle by clearing
				// needChecked.
				if (needChecked && fromCloud) {
					RecordedVideoPage.isLoading = true;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ProgressHelper.showProgressCircle(RecordedVideosWithModeActivity.this.context);
							if (AppConfig.PRODUCT == ProductType.HemuPro) {
								VideoSyncFetcher.fetchRecordedVideos(getApplicationContext(), macId, null, timestamp, cameraInfo.getCloudParam());
							} else {
								VideoSyncFetcher.fetchRecordedVideos(getApplicationContext(), macId, null, timestamp);
							}
						}
					}, 5000);
				}

			} else if (action.equals("com.privarex.privarex.videofailed")) {
				Log.i(tag, "onReceive: Link_SERVER_VIDEOFAILED, "
						+ "hideProgressCircle");
				hideProgress();
				String devID = intent.getStringExtra("com.privarex.privarex.devid");
				// On failure for this camera the pager refreshes, the loading flag clears and a
				// toast reports the error.
				if (macId.equals(devID) && !bEdit && isVisble()) {
					pagerAdapter.refresh();
					RecordedVideoPage.isLoading = false;
					ScreenUtils.showToast(RecordedVideosWithModeActivity.this.context, RecordedVideosWithModeActivity.this.context.getResources()
							.getString(R.string.msg_14));
				}
			} else if (action.equals("com.privarex.privarex.videodatechange")) {
				int groupPos = intent.getIntExtra("com.privarex.privarex.grouppos", 0);
				// Stored only; it is applied the next time handler message 3 runs, for example on
				// resume.
				pendingGroupPos = groupPos;
			} else if (action.equals("recordedvideo.statuschanged")) {
				boolean b = intent.getBooleanExtra("openstatus", false);
				if (viewPager != null) {
					// While openstatus is true, swiping and tab switching are disabled.
					viewPager.setCanScroll(!b);
				}
				if (tabIndicator != null) {
					tabIndicator.setEnabled(!b);
				}
			} else if (action.equals("com.privarex.privarex.checknew")) {
				String devID = intent.getStringExtra("com.privarex.privarex.devid");
				// Clears the flag for any device id, stopping further scheduled fetches, even when
				// the broadcast is for another camera.
				needChecked = false;
				if (macId.equals(devID) && !bEdit && isVisble()) {
					if(!pages.get(currentPage).isBusy()){
						pagerAdapter.refresh();	
					}
					pages.get(currentPage).setRefreshing(false);
				}
			}
		}

	};
}
