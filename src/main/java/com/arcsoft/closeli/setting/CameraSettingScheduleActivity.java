/*
 * Shows one camera's schedule list for a single setting kind (camera on/off, alerts, mute or cloud
 * recording, chosen by the schedule-type extra), plus an optional location-based schedule on
 * phones. onCreate resolves the camera, builds the views and, when location schedules are
 * supported, loads the server's LBS status in the background; refreshUi then reconciles that
 * status with the geofence stored locally for the camera. Edits come back through onActivityResult
 * from the edit and location activities, and saveSchedules sends the whole new list through
 * PurchaseApi or XMPP, applying it to scheduleList when the matching reply arrives. The
 * schedule-type string drives labels, request codes, LBS type codes and geofence flags, so those
 * branches must stay in step. Leaving through the back button or back key hands the current list
 * back to the caller through returnResult.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.client.ClientInfo;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.LBSStatusInfo;
import com.arcsoft.closeli.geofence.GeofenceClient;
import com.arcsoft.closeli.geofence.GeofenceInfo;
import com.arcsoft.closeli.geofence.GeofenceRegistrar;
import com.arcsoft.closeli.geofence.GeofenceRequestAction;
import com.arcsoft.closeli.geofence.GeofenceRequestType;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.Ret_GetLBSStatusList;
import com.privarex.privarex.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows and edits the time and location schedules of one camera setting.
 */
public class CameraSettingScheduleActivity extends BaseActivity {

	/**
	 * Resolved in onCreate, which finishes the activity when no camera is found, so the rest of
	 * the code reads it without null checks.
	 */
	CameraInfo camera;
	/**
	 * Comes from the intent extra and is changed only in place (clear plus addAll), so the adapter
	 * and the result intent keep referring to the same list object.
	 */
	ArrayList<ScheduleInfo> scheduleList;
	DateFormat timeFormat;
	String scheduleType;
	private final String[] locales = {"zh-cn", "zh-tw", "zh-hk", "ja-jp"};
	ScheduleAdapter scheduleAdapter;
	/**
	 * Index into scheduleList of the schedule being edited; -1 means the edit screen is adding a
	 * new schedule, so its result is appended rather than replacing an entry.
	 */
	int selectedIndex;
	/**
	 * Snapshot of scheduleList taken by updateSchedules before an immediate update, so a failed
	 * server save can restore it.
	 */
	ArrayList<ScheduleInfo> pendingScheduleList;

	/**
	 * Result actions and extra keys shared with the edit, choose-location and manage-location
	 * activities; actions are compared case-insensitively.
	 */
	private final static String ACTION_LOCATION_PICK = "com.privarex.privarex.ResultActionScheduleLocation";
	private final static String ACTION_LOCATION_REMOVE = "com.privarex.privarex.ResultActionScheduleRemove";
	private final static String EXTRA_SCHEDULE = "com.privarex.privarex.ScheduleInfo";
	private final static String EXTRA_SCHEDULE_LIST = "com.privarex.privarex.ScheduleList";
	private final static String EXTRA_CAMERA_KEY = "com.privarex.privarex.src";
	private final static String EXTRA_SCHEDULE_TYPE = "com.privarex.privarex.ScheduleType";
	private final static String EXTRA_LOCATION = "com.privarex.privarex.Location";

	/**
	 * Possible scheduleType values; every type-specific branch compares against these with
	 * equalsIgnoreCase.
	 */
	private final static String ACTION_SCHEDULE_CAMERA = "com.privarex.privarex.ScheduleCameraTurnOnOff";
	private final static String ACTION_SCHEDULE_ALERTS = "com.privarex.privarex.ScheduleAlerts";
	private final static String ACTION_SCHEDULE_MUTE = "com.privarex.privarex.ScheduleMute";
	private final static String ACTION_SCHEDULE_CLOUD_RECORDING = "com.privarex.privarex.ScheduleCloudRecording";

	private final static String LOG_TAG_GEOFENCE = "Geofence Detection";

	// Geofences stored per camera
	GeofenceRegistrar mGeofenceManager;
	/**
	 * Last address shown for the location schedule; it is passed to the manage-location screen.
	 */
	String locationAddress;
	private View locationContainer;
	View locationController;
	SettingsSwitch locationSwitch;
	LinearLayout locationContent;
	TextView locationText;

	// Type of the pending geofence request
	private GeofenceRequestType mGeofenceRequestType;

	// A List of Geofence IDs that are currently in the process of being removed
	private List<String> mGeofenceIdsToBeRemoved;

	/**
	 * Together with mGeofenceRequestType and mGeofenceIdsToBeRemoved, records the pending removal
	 * so onActivityResult can retry it after a Play services error is resolved.
	 */
	private GeofenceRequestAction mGeofenceRequestAction;

	private GeofenceClient mGeofenceClient;

	private View noScheduleView;
	/**
	 * This client's server-side LBS entry for the current schedule type; null until loadLbsStatus
	 * finds one or the user picks a location.
	 */
	Ret_GetLBSStatusList mCurrentLBSInfo;

	/**
	 * Request code for the Play services error dialog; it differs from 0, which every child
	 * activity of this screen uses.
	 */
	private final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	/**
	 * Registered with LocalBroadcastManager only between onResume and onPause, and only when
	 * location schedules are shown.
	 */
	private LbsReceiver lbsReceiver;
	private IntentFilter intentFilter;
	/**
	 * LBS entries for every client of this camera; loadLbsStatus appends to it and never clears
	 * it.
	 */
	ArrayList<LBSStatusInfo> mAllClientLBSInfos;
	/**
	 * Used to post refreshUi so it runs after the background task's onPostExecute has returned.
	 */
	Handler mHandler;

	/**
	 * Defaults only; onCreate replaces scheduleType with the intent extra.
	 */
	public CameraSettingScheduleActivity() {
		scheduleType = ACTION_SCHEDULE_CAMERA;
		scheduleAdapter = new ScheduleAdapter(this);
		selectedIndex = -1;
		mAllClientLBSInfos = new ArrayList<LBSStatusInfo>();
		mHandler = new Handler();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Non-phone screens are locked to landscape and phones to portrait.
		if (!ScreenUtils.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Intent intent = this.getIntent();
		camera = CameraManager.getInstance().getCamera(
				intent.getStringExtra(EXTRA_CAMERA_KEY));

		// A second lookup by the same key is tried, but only for one product type.
		if (camera == null
				&& AppConfig.productType == ProductType.HemuPro) {
			camera = CameraManager.getInstance().getSpecialCamera(
					intent.getStringExtra(EXTRA_CAMERA_KEY));
		}

		// With no camera nothing below can work, so the activity ends before any layout is set.
		if (camera == null) {
			ScreenUtils.showErrorMessage(this,
					getString(R.string.change_email_unknow_error));
			finish();
			return;
		}
		setContentView(R.layout.camera_setting_schedule);
		// Geofence helpers and the broadcast filter are built here, but the receiver is only
		// registered in onResume.
		mGeofenceManager = new GeofenceRegistrar(this);
		mGeofenceClient = new GeofenceClient(this);
		lbsReceiver = new LbsReceiver(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ADDED");
		intentFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED");
		intentFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR");
		intentFilter.addCategory("com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES");

		scheduleList = intent
				.getParcelableArrayListExtra(EXTRA_SCHEDULE_LIST);
		// If the extra is missing, scheduleType becomes null and none of the type-specific
		// branches below apply.
		scheduleType = intent.getStringExtra(EXTRA_SCHEDULE_TYPE);
		timeFormat = ScreenUtils.getTimeFormat(this);
		// initViews must run before loadLbsStatus, because refreshUi relies on the location views
		// that initViews looks up.
		initViews();
		if (AppConfig.supportLocationSchedule && ScreenUtils.isPhone(this)) {
			loadLbsStatus();
		}
	}

	/**
	 * Makes two server calls: first the entries for this client only, from which
	 * setCurrentLbsStatus picks mCurrentLBSInfo, then the entries for all clients (null client
	 * id). If the first call returns null the second is skipped, the result is null and the
	 * failure dialog ends the activity.
	 */
	final void loadLbsStatus() {
		showProgress();
		AppLog.info(LOG_TAG_GEOFENCE, "enter loadingLBSStatusList");
		new BackgroundTask<Void, Void, Ret_GetLBSStatusList[]>() {
			@Override
			protected Ret_GetLBSStatusList[] doInBackground(Void... params) {
				Ret_GetLBSStatusList[] currentLBSInfos = null;
				String mac = ScreenUtils.getMacAddress((Context) CameraSettingScheduleActivity.this);
				Ret_GetLBSStatusList[] clientLBSInfos = PurchaseApi.getLbsStatusList(
						camera.getSrcId(), mac);
				if (clientLBSInfos != null) {
					// Runs on the background thread and only assigns mCurrentLBSInfo, which
					// refreshUi reads later on the main thread.
					setCurrentLbsStatus(clientLBSInfos);
					currentLBSInfos = PurchaseApi.getLbsStatusList(camera.getSrcId(), null);
				} else {
					AppLog.info(LOG_TAG_GEOFENCE, "get current camera lbs list = null");
				}

				return currentLBSInfos;
			}

			@Override
			protected void onPostExecute(Ret_GetLBSStatusList[] result) {
				hideProgress();

				// Each server entry is copied into an LBSStatusInfo and appended to
				// mAllClientLBSInfos before the UI is refreshed.
				if (result != null) {
					AppLog.info(LOG_TAG_GEOFENCE, "get all client LBS list done, len=" + result.length);
					for (int i = 0; i < result.length; i++) {
						AppLog.info(LOG_TAG_GEOFENCE, "all client: i=" + i + ", devId=" + result[i].deviceId + ", clientId="
								+ result[i].clientDevId + ", name=" + result[i].clientDevName + ", type="
								+ result[i].LBSTypes + ", status=" + result[i].status + ", enable=" + result[i].enable);
						LBSStatusInfo info = new LBSStatusInfo();
						info.setDeviceId(result[i].deviceId);
						info.setClientDevId(result[i].clientDevId);
						info.setClientDevName(result[i].clientDevName);
						info.setLbsTypes(result[i].LBSTypes);
						info.setStatus(result[i].status);
						info.setEnable(result[i].enable);
						mAllClientLBSInfos.add(info);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							refreshUi();
						}
					});
				} else {
					// Both buttons of this dialog finish the activity, so a failed load leaves the
					// screen.
					showLbsLoadFailedDialog();
				}
			}
		}.execute();
	}

	/**
	 * Brings the location switch in line with the server and the local geofence. If the server
	 * reports this client enabled and the geofence has an address, the address is shown. If the
	 * server reports it enabled but there is no address, the server entry is disabled quietly. If
	 * the server reports it disabled but the geofence still flags this type, the flag is removed
	 * locally.
	 */
	final void refreshUi() {
		GeofenceInfo geofence = mGeofenceManager.getGeofence(camera.getSrcId());
		if (mCurrentLBSInfo != null && mCurrentLBSInfo.enable) {
			if (geofence != null && !TextUtils.isEmpty(geofence.getAddress())) {
				locationSwitch.setChecked(true, false);
				locationContent.setVisibility(View.VISIBLE);
				locationText.setText(geofence.getAddress());
				locationAddress = geofence.getAddress();
				AppLog.info(LOG_TAG_GEOFENCE, "refreshUI, Schedule Activity set Address: " + geofence.getAddress());
			} else {
				AppLog.info(LOG_TAG_GEOFENCE, "refreshUI, disableLBSStatusTask");
				disableLbsStatus(mCurrentLBSInfo, false);
			}
		} else {
			if (geofence != null && isGeofenceMatchingType(geofence)) {
				AppLog.info(LOG_TAG_GEOFENCE, "refreshUI, removeGeofence");
				removeGeofence();
			}
		}
		// Another client with an enabled entry of the same type turns the switch on with generic
		// text, even when this client has no location of its own.
		if (hasOtherClientLbs(mAllClientLBSInfos) && !locationSwitch.isChecked()) {
			locationSwitch.setChecked(true, false);
			locationContent.setVisibility(View.VISIBLE);
			locationText.setText(getString(R.string.location_set));
		}
	}

	/**
	 * Mute has no geofence flag, so this returns false for the mute schedule type.
	 */
	private boolean isGeofenceMatchingType(GeofenceInfo geofence) {
		return (geofence.isCameraEnabled() && ACTION_SCHEDULE_CAMERA.equalsIgnoreCase(scheduleType))
				|| (geofence.isAlertEnabled() && ACTION_SCHEDULE_ALERTS.equalsIgnoreCase(scheduleType))
				|| (geofence.isRecordingEnabled() && ACTION_SCHEDULE_CLOUD_RECORDING.equalsIgnoreCase(scheduleType));
	}

	/**
	 * Maps server LBS type codes to schedule types: "1" camera, "3" alerts, "2" cloud recording;
	 * mute matches none of them.
	 */
	private boolean matchesLbsType(String type) {
		return ("1".equals(type) && ACTION_SCHEDULE_CAMERA.equalsIgnoreCase(scheduleType))
				|| ("3".equals(type) && ACTION_SCHEDULE_ALERTS.equalsIgnoreCase(scheduleType))
				|| ("2".equals(type) && ACTION_SCHEDULE_CLOUD_RECORDING.equalsIgnoreCase(scheduleType));
	}

	/**
	 * Returns true on the first enabled entry that belongs to a different client than the id from
	 * getMacAddress and matches the current type. A null or empty list gives false. Example: for
	 * the alerts type, an enabled entry of type "3" from another client returns true, but one of
	 * type "1" does not.
	 */
	private boolean hasOtherClientLbs(ArrayList<LBSStatusInfo> lbsInfos) {
		if (lbsInfos != null) {
			int size = lbsInfos.size();
			String mac = ScreenUtils.getMacAddress((Context) this);
			for (int i = 0; i < size; i++) {
				LBSStatusInfo info = lbsInfos.get(i);
				if (info != null) {
					AppLog.info(LOG_TAG_GEOFENCE, "hasOtherClientLBS, i=" + i + ", size=" + size
							+ ", enable=" + info.isEnable() + ", lbsType=" + info.getLbsTypes() + ", devId=" + info.getClientDevId()
							+ ", mac=" + mac);
				}
				if (info != null && info.isEnable() && !info.getClientDevId().equalsIgnoreCase(mac) && matchesLbsType(info.getLbsTypes())) {
					AppLog.info(LOG_TAG_GEOFENCE, "hasOtherClientLBS return true");
					return true;
				}
			}
		}
		return false;
	}

	private void setCurrentLbsStatus(Ret_GetLBSStatusList[] lbsInfos) {
		if (lbsInfos != null) {
			// Starts at "1", so mute or a null type falls back to the camera code.
			String lbsType = "1";
			if (ACTION_SCHEDULE_CAMERA.equalsIgnoreCase(scheduleType))
				lbsType = "1";
			else if (ACTION_SCHEDULE_ALERTS.equalsIgnoreCase(scheduleType))
				lbsType = "3";
			else if (ACTION_SCHEDULE_CLOUD_RECORDING.equalsIgnoreCase(scheduleType))
				lbsType = "2";

			for (int j = 0; j < lbsInfos.length; j++) {
				AppLog.info(LOG_TAG_GEOFENCE, "current camera: j=" + j + ", length=" + lbsInfos.length
						+ ", devId=" + lbsInfos[j].deviceId + ", clientId=" + lbsInfos[j].clientDevId
						+ ", clientName=" + lbsInfos[j].clientDevName + ", types=" + lbsInfos[j].LBSTypes
						+ ", status=" + lbsInfos[j].status + ", enable=" + lbsInfos[j].enable);
			}
			// Takes the first entry of the wanted type; if none matches, mCurrentLBSInfo keeps its
			// previous value.
			for (int i = 0; i < lbsInfos.length; i++) {
				if (lbsType.equals(lbsInfos[i].LBSTypes)) {
					mCurrentLBSInfo = lbsInfos[i];
					break;
				}
			}
		}
	}

	private void initViews() {
		TextView btnBack = (TextView) findViewById(R.id.schedule_tv_back_logo);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				returnResult();
				finish();
			}
		});

		// The add button and the footer's add row both open the edit screen with no schedule and
		// selectedIndex -1, so the result is appended.
		findViewById(R.id.schedule_rl_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				selectedIndex = -1;
				Intent intent = new Intent(CameraSettingScheduleActivity.this, CameraSettingScheduleEditActivity.class);
				intent.putExtra(EXTRA_CAMERA_KEY, camera.getSrcId());
				startActivityForResult(intent, 0);
			}
		});

		// Picks the title and the two tip texts for the schedule type; with an unmatched type the
		// layout's defaults stay.
		if (ACTION_SCHEDULE_CAMERA.equalsIgnoreCase(scheduleType)) {
			btnBack.setText(getString(R.string.setting_camera_off_at));
			TextView tvTips = (TextView) findViewById(R.id.schedule_tv_tips);
			tvTips.setText(R.string.setting_schedule_turn_on_off_tips);
			tvTips = (TextView) findViewById(R.id.schedule_location_tv_tips);
			tvTips.setText(R.string.setting_schedule_location_turn_on_off_tips);
		} else if (ACTION_SCHEDULE_ALERTS.equalsIgnoreCase(scheduleType)) {
			if (AppConfig.showNotificationStop)
				btnBack.setText(getString(R.string.notification_stop));
			else
				btnBack.setText(getString(R.string.setting_alerts_off_at));
			TextView tvTips = (TextView) findViewById(R.id.schedule_tv_tips);
			tvTips.setText(R.string.setting_schedule_alerts_tips);
			tvTips = (TextView) findViewById(R.id.schedule_location_tv_tips);
			tvTips.setText(R.string.setting_schedule_location_alerts_tips);
		} else if (ACTION_SCHEDULE_MUTE.equalsIgnoreCase(scheduleType)) {
			btnBack.setText(getString(R.string.setting_sound_off_at));
			TextView tvTips = (TextView) findViewById(R.id.schedule_tv_tips);
			tvTips.setText(R.string.setting_schedule_sound_tips);
			tvTips = (TextView) findViewById(R.id.schedule_location_tv_tips);
			tvTips.setText(R.string.setting_schedule_location_sound_tips);
		} else if (ACTION_SCHEDULE_CLOUD_RECORDING.equalsIgnoreCase(scheduleType)) {
			btnBack.setText(getString(R.string.setting_recording_off_at));
			TextView tvTips = (TextView) findViewById(R.id.schedule_tv_tips);
			tvTips.setText(R.string.setting_schedule_cloud_recording_on_off_tips);
			tvTips = (TextView) findViewById(R.id.schedule_location_tv_tips);
			tvTips.setText(R.string.setting_schedule_location_recording_tips);
		}

		ListView listView = (ListView) findViewById(R.id.schedule_lv_schedule_list);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The footer holds the add row that updateListStyle later hides or shows.
		View listView_Footer = inflater.inflate(R.layout.camera_setting_schedule_listview_footer, null);
		listView.addFooterView(listView_Footer);

		LinearLayout ll_add_time_schedule = (LinearLayout) listView_Footer.findViewById(R.id.ll_add_time_schedule);
		ll_add_time_schedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				selectedIndex = -1;
				Intent intent = new Intent(CameraSettingScheduleActivity.this, CameraSettingScheduleEditActivity.class);
				intent.putExtra(EXTRA_CAMERA_KEY, camera.getSrcId());
				startActivityForResult(intent, 0);
			}
		});
		listView.setAdapter(scheduleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes scheduleList directly, and the schedule is sent to the edit
				// screen so its result can replace that entry.
				selectedIndex = position;
				Intent intent = new Intent(CameraSettingScheduleActivity.this, CameraSettingScheduleEditActivity.class);
				intent.putExtra(EXTRA_SCHEDULE, (Parcelable) scheduleList.get(position));
				intent.putExtra(EXTRA_CAMERA_KEY, camera.getSrcId());
				startActivityForResult(intent, 0);
			}

		});

		noScheduleView = findViewById(R.id.schedule_rl_no_schedule);
		noScheduleView.setVisibility(View.GONE);

		locationContainer = findViewById(R.id.schedule_ll_location_container);
		locationController = findViewById(R.id.schedule_ll_location_controller);
		View timeContainer = findViewById(R.id.schedule_ll_time);
		// Location views are looked up only in this branch; elsewhere locationSwitch, locationText
		// and locationContent stay null. Their later users (refreshUi and the location-pick
		// result) are reached only through this branch.
		if (AppConfig.supportLocationSchedule && ScreenUtils.isPhone(this)) {
			locationContainer.setVisibility(View.VISIBLE);
			timeContainer.setVisibility(View.VISIBLE);
			locationContent = (LinearLayout) findViewById(R.id.schedule_ll_location_content);
			locationContent.setVisibility(View.GONE);
			locationContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAllClientLBSInfos == null) {
						AppLog.info(LOG_TAG_GEOFENCE, "ll_content onClick: mAllClientLBSInfos = null");
					} else {
						AppLog.info(LOG_TAG_GEOFENCE, "ll_content onClick: mAllClientLBSInfos.size() = " + mAllClientLBSInfos.size());
					}
					// With no other client's location for this type, the user picks a new
					// location, which needs Play services. Otherwise the manage screen opens with
					// every client's entries and the current address.
					if (!hasOtherClientLbs(mAllClientLBSInfos)) {
						if (checkPlayServices()) {
							Intent intent = new Intent();
							intent.putExtra(EXTRA_CAMERA_KEY, camera.getSrcId());
							intent.putExtra(EXTRA_SCHEDULE_TYPE, scheduleType);
							intent.setClass(CameraSettingScheduleActivity.this, CameraSettingChooseLocationActivity.class);
							startActivityForResult(intent, 0);
						}
					} else {
						Intent intent = new Intent();
						intent.putExtra(EXTRA_CAMERA_KEY, camera.getSrcId());
						intent.putExtra(EXTRA_SCHEDULE_TYPE, scheduleType);
						intent.putExtra("com.privarex.privarex.LBSStatusList", mAllClientLBSInfos);
						intent.putExtra("address", locationAddress);
						intent.setClass(CameraSettingScheduleActivity.this, CameraSettingManageLocationActivity.class);
						startActivityForResult(intent, 0);
					}
				}
			});

			locationText = (TextView) findViewById(R.id.schedule_tv_location);
			locationSwitch = (SettingsSwitch) findViewById(R.id.schedule_location_ss_switcher);
			locationSwitch.setClickable(true);

			locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Turning the switch on only reveals the location row. Turning it off hides
					// the row and removes this type's geofence.
					if (isChecked) {
						locationContent.setVisibility(View.VISIBLE);
						if (hasOtherClientLbs(mAllClientLBSInfos)) {
							locationText.setText(getString(R.string.location_set));
						} else {
							locationText.setText("");
						}
					} else {
						locationContent.setVisibility(View.GONE);
						removeGeofence();
					}
				}
			});
		} else {
			timeContainer.setVisibility(View.GONE);
			locationContainer.setVisibility(View.GONE);
		}
		updateListStyle();
	}

	/**
	 * Clears this schedule type's flag on the stored geofence. If another type still uses the
	 * geofence, it is saved and only the server entry is disabled. Otherwise, or when no geofence
	 * is stored, the whole geofence for the camera id is removed through the geofence client.
	 */
	protected void removeGeofence() {
		GeofenceInfo geofence = mGeofenceManager.getGeofence(camera.getSrcId());
		if (geofence != null) {
			if (ACTION_SCHEDULE_CAMERA.equalsIgnoreCase(scheduleType)) {
				geofence.setCameraEnabled(false);
			} else if (ACTION_SCHEDULE_ALERTS.equalsIgnoreCase(scheduleType)) {
				geofence.setAlertEnabled(false);
			} else if (ACTION_SCHEDULE_CLOUD_RECORDING.equalsIgnoreCase(scheduleType)) {
				geofence.setRecordingEnabled(false);
			}
			AppLog.info(LOG_TAG_GEOFENCE, "removeGeofence: camera " + geofence.isCameraEnabled()
					+ ", recording " + geofence.isRecordingEnabled() + ", alert " + geofence.isAlertEnabled());
			// Another type still relies on this geofence, so it is kept, and the full removal
			// below is skipped by returning.
			if (geofence.isCameraEnabled() || geofence.isRecordingEnabled() || geofence.isAlertEnabled()) {
				mGeofenceManager.saveGeofence(camera.getSrcId(), geofence);

				if (mCurrentLBSInfo != null && mCurrentLBSInfo.enable) {
					disableLbsStatus(mCurrentLBSInfo, true);
				}
				return;
			}
		}

		showProgress();
		// The request state is stored before the call so that a Play services resolution in
		// onActivityResult can repeat the same removal.
		mGeofenceRequestType = GeofenceRequestType.REMOVE;
		mGeofenceIdsToBeRemoved = Collections.singletonList(camera.getSrcId());
		mGeofenceRequestAction = GeofenceRequestAction.LIST;
		if (checkPlayServices()) {
			try {
				mGeofenceClient.removeGeofences(mGeofenceIdsToBeRemoved);
				AppLog.info(LOG_TAG_GEOFENCE, "remove geofence");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				hideProgress();
			} catch (UnsupportedOperationException e) {
				hideProgress();
				ScreenUtils.showErrorMessage(this,
						getString(R.string.remove_geofences_already_requested_error));
			}
		} else {
			hideProgress();
		}
	}

	/**
	 * On failure it shows Play services' own error dialog, whose outcome arrives in
	 * onActivityResult under CONNECTION_FAILURE_RESOLUTION_REQUEST; the method still returns false
	 * right away.
	 */
	final boolean checkPlayServices() {
		boolean result = false;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode == ConnectionResult.SUCCESS) {
			AppLog.debug(LOG_TAG_GEOFENCE, "Location Services is available");
			result = true;
		} else {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
			if (dialog != null) {
				//This dialog will help the user update to the latest version
				dialog.show();
			}
		}
		return result;
	}

	@Override
	public void onResume() {
		// Registration uses the same condition as onPause, so register and unregister stay paired.
		if (AppConfig.supportLocationSchedule && ScreenUtils.isPhone(this)) {
			LocalBroadcastManager.getInstance(this).registerReceiver(lbsReceiver, intentFilter);
		}
		// The time format is rebuilt with the camera's time zone on every resume, and the adapter
		// is refreshed so the listed times use it.
		this.timeFormat = ScreenUtils.getTimeFormat(this);
		if (camera != null) {
			timeFormat.setTimeZone(camera.getTimeZone(getApplicationContext()));
		}
		if (scheduleAdapter != null)
			scheduleAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (AppConfig.supportLocationSchedule && ScreenUtils.isPhone(this)) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(lbsReceiver);
		}

		super.onPause();
	}

	/**
	 * Returns the request code for the schedule type, or -1 when none matches. saveSchedules sends
	 * it as the sub-command and requires replies to carry the same code.
	 */
	private int getScheduleRequestCode() {
		int code = -1;
		if (ACTION_SCHEDULE_CAMERA.equalsIgnoreCase(scheduleType))
			code=26;
		else if (ACTION_SCHEDULE_ALERTS.equalsIgnoreCase(scheduleType))
			code = 35;
		else if (ACTION_SCHEDULE_MUTE.equalsIgnoreCase(scheduleType))
			code =55;
		else if (ACTION_SCHEDULE_CLOUD_RECORDING.equalsIgnoreCase(scheduleType))
			code =65;
		return code;
	}


	/**
	 * Snapshots the current contents into pendingScheduleList, then replaces scheduleList's
	 * contents in place. A null list leaves both untouched, which is how a rollback with no
	 * snapshot does nothing.
	 */
	final void updateSchedules(ArrayList<ScheduleInfo> list) {
		if (list != null) {
			pendingScheduleList = new ArrayList<ScheduleInfo>(scheduleList);
			scheduleList.clear();
			scheduleList.addAll(list);
		}
	}

	/**
	 * With waitScheduleResult, a progress dialog is shown and the list is applied only on success.
	 * Without it, the list is applied immediately through updateSchedules and restored from the
	 * snapshot if the server path reports an error.
	 */
	final void saveSchedules(final ArrayList<ScheduleInfo> list) {
		if (AppConfig.waitScheduleResult) {
			showProgress();
		} else {
			updateSchedules(list);
		}

		final int requestCode = getScheduleRequestCode();

		if (AppConfig.scheduleViaServer) {
			PurchaseApi.setSchedule(camera.getSrcId(), requestCode, list,
					new PurchaseCallback() {
						@Override
						public void onResult(String deviceKey, int cmd,
									  int reqCode, Object obj, int err) {
							// Replies are ignored once the activity is closed or finishing, or
							// when they belong to another device, command or request code. For
							// example, an alerts reply (code 35) cannot change a camera schedule
							// screen (code 26).
							if (isClosed())
								return;
							if (isFinishing())
								return;
							if (!camera.getSrcId().equalsIgnoreCase(
									deviceKey))
								return;
							if (cmd != 1793)
								return;
							if (reqCode != requestCode)
								return;
							hideProgress();
							if (err == 0) {
								if (AppConfig.waitScheduleResult) {
									scheduleList.clear();
									scheduleList.addAll(list);
									scheduleAdapter.notifyDataSetChanged();
									updateListStyle();
								}
							} else {
								if (AppConfig.waitScheduleResult) {
									ScreenUtils.showToast(
											CameraSettingScheduleActivity.this,
											R.string.setting_failed);
								} else {
									// Restores the list saved by updateSchedules before the
									// immediate update.
									updateSchedules(pendingScheduleList);
								}
								scheduleAdapter.notifyDataSetChanged();
							}
						}
					});
		} else {
			// The XMPP path sends the same command and sub-command, applies the list only on
			// result code 0, and on failure shows a toast and leaves scheduleList as it is.
			final XmppRequest req = new XmppRequest(1793,
					requestCode, list);
			XmppSender.send(camera.getSrcId(), req,
					new XmppCallback() {
						@Override
						public void onResponse(String deviceKey,
									  final XmppMessage cm, XmppResult cr) {
							if (camera.getSrcId().equalsIgnoreCase(
									deviceKey)) {
								if (cr.getCommand() == 1793
										&& cr.getSubCommand() == requestCode) {
									hideProgress();
									if (cr.getResultCode() == 0) {
										scheduleList.clear();
										scheduleList.addAll(list);
									} else {
										ScreenUtils.showToast(
												CameraSettingScheduleActivity.this,
												R.string.setting_failed);
									}
									scheduleAdapter.notifyDataSetChanged();
								}
							}
						}
					});
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {
		// Request code 0 covers every child screen of this activity, so the result is told apart
		// by its action: location picked, schedule removed, or anything else meaning a schedule
		// was edited.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				String action = data.getAction();
				if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(ACTION_LOCATION_PICK)) {
					String location = data.getStringExtra(EXTRA_LOCATION);
					AppLog.info(LOG_TAG_GEOFENCE, "onActivityResult: address=" + location
							+ ", tv_location.getText()=" + locationText.getText());
					// No new address and nothing shown before means no location exists, so the
					// switch is turned off. An empty result with existing text keeps the old
					// address.
					if (TextUtils.isEmpty(location) && TextUtils.isEmpty(locationText.getText().toString())) {
						locationSwitch.setChecked(false, false);
						locationContent.setVisibility(View.GONE);
					} else {
						if (TextUtils.isEmpty(location)) {
							location = locationText.getText().toString();
						}
						locationAddress = location;
						locationText.setText(locationAddress);
						// Same type mapping as setCurrentLbsStatus, with "1" as the fallback.
						String type = "1";
						if (ACTION_SCHEDULE_CAMERA.equalsIgnoreCase(scheduleType))
							type = "1";
						else if (ACTION_SCHEDULE_ALERTS.equalsIgnoreCase(scheduleType))
							type = "3";
						else if (ACTION_SCHEDULE_CLOUD_RECORDING.equalsIgnoreCase(scheduleType))
							type = "2";
						// The entry is only built or updated locally and marked enabled; nothing
						// is sent to the server here.
						if (mCurrentLBSInfo == null) {
							mCurrentLBSInfo = new Ret_GetLBSStatusList();
						}
						mCurrentLBSInfo.deviceId = camera.getSrcId();
						mCurrentLBSInfo.clientDevId = ScreenUtils.getMacAddress((Context) this);
						// The client name is the device model followed by the client name in
						// parentheses.
						mCurrentLBSInfo.clientDevName = Build.MODEL + "(" + ClientInfo.getName(this) + ")";
						mCurrentLBSInfo.LBSTypes = type;
						mCurrentLBSInfo.enable = true;
					}
				} else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(ACTION_LOCATION_REMOVE)) {
					// Removal works on a clone, so scheduleList changes only when saveSchedules
					// applies it, and only when selectedIndex points at an existing entry.
					if (selectedIndex >= 0 && selectedIndex < scheduleList.size()) {
						ArrayList<ScheduleInfo> list = (ArrayList<ScheduleInfo>) scheduleList
								.clone();
						list.remove(selectedIndex);
						saveSchedules(list);
					}
				} else {
					// The edited schedule replaces the entry at selectedIndex, or is appended when
					// the index is -1 or out of range. Example: with three schedules and
					// selectedIndex 1 the second is replaced; with -1 a fourth is added.
					final ScheduleInfo info = data.getParcelableExtra(EXTRA_SCHEDULE);
					if (info != null) {
						final ArrayList<ScheduleInfo> list = (ArrayList<ScheduleInfo>) scheduleList.clone();
						if (selectedIndex >= 0 && selectedIndex < scheduleList.size()) {
							list.remove(selectedIndex);
							list.add(selectedIndex, info);
						} else {
							list.add(info);
						}
						saveSchedules(list);
					}
				}
			}
			// Reset whatever the result code was, so a cancelled edit cannot leave a stale index
			// for the next result.
			selectedIndex = -1;
		} else if (requestCode == CONNECTION_FAILURE_RESOLUTION_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				// After a successful resolution, only a pending removal is retried; the client's
				// in-progress state is cleared first so the new request is accepted.
				if (GeofenceRequestType.REMOVE == mGeofenceRequestType) {
					mGeofenceClient.setInProgress(false);
					if (GeofenceRequestAction.LIST == mGeofenceRequestAction) {
						AppLog.error(LOG_TAG_GEOFENCE, "CONNECTION_FAILURE_RESOLUTION_REQUEST remove");
						// Try removing geofences again
						mGeofenceClient.removeGeofences(mGeofenceIdsToBeRemoved);
					}
				}
			} else {
				AppLog.debug(LOG_TAG_GEOFENCE, "Google Play services: unable to resolve connection error.");
			}
		} else {
			selectedIndex = -1;
		}
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		boolean bRet = false;

		// The back key ends the screen the same way the back button does, setting the result
		// first, and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnResult();
			finish();
			bRet = true;
		} else {
			bRet = super.onKeyUp(keyCode, event);
		}
		return bRet;
	}

	/**
	 * A single progress dialog, created lazily and reused by every background operation.
	 */
	private ProgressDialog mProgress;

	/**
	 * The first call creates a non-cancelable dialog with the loading animation; later calls
	 * re-show the existing one.
	 */
	private void showProgress() {
		if (mProgress == null) {
			mProgress = ProgressDialog.show(CameraSettingScheduleActivity.this,
					null, getString(R.string.connecting_message), true, true);
			mProgress.setCancelable(false);
			mProgress
					.setIndeterminateDrawable(getResources()
							.getDrawable(R.drawable.loading_anim_large));
		} else {
			mProgress.show();
		}
	}

	/**
	 * Setting the field to null after dismissing makes the next showProgress build a new dialog;
	 * exceptions from dismiss are caught and only printed.
	 */
	final void hideProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The result action tells the caller which schedule type came back; it is an empty string when
	 * the type matches none. The list sent back is the same scheduleList object the screen shows.
	 */
	final void returnResult() {
		Intent intent = new Intent();
		String action = "";
		if (ACTION_SCHEDULE_CAMERA.equalsIgnoreCase(scheduleType)) {
			action = "com.privarex.privarex.ResultActionCameraOnSchedule";
		} else if (ACTION_SCHEDULE_ALERTS.equalsIgnoreCase(scheduleType)) {
			action = "com.privarex.privarex.ResultActionAlertsSchedule";
		} else if (ACTION_SCHEDULE_MUTE.equalsIgnoreCase(scheduleType)) {
			action = "com.privarex.privarex.ResultActionMuteSchedule";
		} else if (ACTION_SCHEDULE_CLOUD_RECORDING.equalsIgnoreCase(scheduleType)) {
			action = "com.privarex.privarex.ResultActionCloudRecording";
		}
		intent.setAction(action);
		intent.putExtra(EXTRA_SCHEDULE_LIST, scheduleList);
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Tells the server this client's entry is disabled. On result 0, the local copy and this
	 * client's enabled entries in mAllClientLBSInfos are marked disabled. On failure, a toast
	 * appears only when showError is true: refreshUi passes false, removeGeofence passes true.
	 */
	final void disableLbsStatus(final Ret_GetLBSStatusList lbsInfo, final boolean showError) {
		showProgress();
		if (lbsInfo != null) {
			new BackgroundTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					AppLog.info(LOG_TAG_GEOFENCE, "disableLBSStatusTask, devId=" + lbsInfo.clientDevId
							+ ", name=" + lbsInfo.clientDevName + ", type=" + lbsInfo.LBSTypes);
					return PurchaseApi.setLbsStatus(camera.getSrcId(),
							lbsInfo.clientDevId, lbsInfo.clientDevName, lbsInfo.LBSTypes, false);
				}

				@Override
				protected void onPostExecute(Integer result) {
					hideProgress();
					AppLog.info(LOG_TAG_GEOFENCE, "disableLBSStatusTask, result.intValue()=" + result.intValue());
					if (result.intValue() == 0) {
						// Both callers pass mCurrentLBSInfo, so this is the same entry that was
						// sent to the server.
						mCurrentLBSInfo.enable = false;
						if (mAllClientLBSInfos != null) {
							int size = mAllClientLBSInfos.size();
							String mac = ScreenUtils.getMacAddress((Context) CameraSettingScheduleActivity.this);
							for (int i = 0; i < size; i++) {
								LBSStatusInfo info = mAllClientLBSInfos.get(i);
								if (info != null && info != null
										&& info.isEnable() && info.getClientDevId().equalsIgnoreCase(mac))
									info.setEnable(false);
							}
						}
					} else {
						if (showError)
							ScreenUtils.showToastMessage(CameraSettingScheduleActivity.this, getString(R.string.msg_18));
					}
				}
			}.execute();
		}
	}

	/**
	 * Both buttons finish the activity. Because the dialog is cancelable and has no cancel
	 * listener, the back key only dismisses it and leaves the activity open.
	 */
	final void showLbsLoadFailedDialog() {
		AlertDialog dialog = DialogBuilder.newBuilder(this)
				.setTitle(getResources().getString(R.string.info_title))
				.setMessage(R.string.loading_lbs_failed)
				.setPositiveButton(getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								finish();
							}
						})
				.setNegativeButton(getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								finish();
							}
						})
				.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Only for certain product types: sets 15-unit margins on the tips text, sets the setting
	 * background, and shows the add row and divider only while the list is empty.
	 */
	final void updateListStyle() {
		if (AppConfig.productType == ProductType.CloseliuCloud ||
				AppConfig.productType == ProductType.ChangXing
				|| AppConfig.productType == ProductType.IPC || AppConfig.productType == ProductType.PuJiangHuaShu
				|| AppConfig.productType == ProductType.PrivarexAli) {
			TextView scheduleText = (TextView) findViewById(R.id.schedule_tv_tips);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scheduleText.getLayoutParams();
			// The density is cast to int before multiplying, so a density of 1.5 gives 1 * 15 = 15
			// pixels and a density of 3 gives 45.
			lp.leftMargin = (int) ScreenUtils.getDensity(getApplicationContext()) * 15;
			lp.bottomMargin = (int) ScreenUtils.getDensity(getApplicationContext()) * 15;
			lp.topMargin = (int) ScreenUtils.getDensity(getApplicationContext()) * 15;
			scheduleText.setLayoutParams(lp);
			View leftText = findViewById(R.id.ll_add_time_schedule);
			View divider = findViewById(R.id.schedule_divider);
			ListView listView = (ListView) findViewById(R.id.schedule_lv_schedule_list);
			listView.setBackgroundColor(getResources().getColor(R.color.clr_camera_setting_bg));
			View parent = findViewById(R.id.camera_setting_parent);
			parent.setBackgroundColor(getResources().getColor(R.color.clr_camera_setting_bg));
			// With at least one schedule the inline add row and divider are hidden. This is
			// re-checked only in initViews and after a confirmed server save, not after every
			// change.
			if (scheduleList.size() >= 1) {
				leftText.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);

			} else {

				leftText.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);

			}
		}
	}
}
