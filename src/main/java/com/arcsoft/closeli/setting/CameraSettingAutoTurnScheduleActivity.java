/*
 * Shows the schedules of one type for a camera and lets the user add or edit one in a separate
 * editor screen. A long-press starts a multi-select delete mode. Each change is built as a new
 * list and handed to saveSchedules, which sends it to the device through the purchase API or an
 * XMPP request. Depending on AppConfig.localOnly, the list is either applied at once and restored
 * on failure, or applied only after a successful reply while a progress dialog shows. The shared
 * schedules list carries the per-item selection flags used in delete mode, and it goes back to the
 * caller as the activity result on back. Accepted lists are also cached as a string per device id
 * in secure preferences.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.privarex.privarex.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class CameraSettingAutoTurnScheduleActivity extends BaseActivity {
	
	TextView titleText = null;
	CameraInfo cameraInfo;
	
	/**
	 * Default only until onCreate replaces it with the intent's schedule type extra. The type
	 * picks the header texts, the result action and the numeric code sent with each save.
	 */
	String scheduleType = "com.privarex.privarex.ScheduleCameraTurnOnOff";
	
	/**
	 * Mutated in place by setSchedules and by the XMPP success path rather than reassigned. Each
	 * item's selected flag marks it for deletion while in delete mode.
	 */
	ArrayList<ScheduleInfo> schedules ;
	/**
	 * Shallow copy taken by setSchedules just before it overwrites schedules. The failure paths
	 * hand it back to setSchedules to restore the visible list.
	 */
	ArrayList<ScheduleInfo> previousSchedules;
	ScheduleListAdapter adapter = new ScheduleListAdapter(CameraSettingAutoTurnScheduleActivity.this);
	/**
	 * -1 means the editor was opened to add a schedule. Otherwise it holds the index of the tapped
	 * row, which onActivityResult reads to replace or remove that row.
	 */
	int selectedPosition = -1;
	private ProgressDialog progressDialog;
	/**
	 * Number of rows marked in delete mode, shown in the delete-state title and in the confirm
	 * message.
	 */
	int selectedCount = 0;
	View topBar;
	View deleteStateTopBar;
	View addButton;
	boolean inDeleteMode = false;
	private DateFormat dateFormat;
	private ImageView selectedIcon;
	AlertDialog selectDialog;

	private boolean busy = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Phones are held in sensor landscape and tablets in portrait.
        if (!ScreenUtils.isTablet(this)) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		setContentView(R.layout.camera_setting_auto_turn_schedule_on_off_list);
		// Looks up the camera by the device id passed in the intent. For one product type, a
		// failed lookup is retried among the special cameras.
		cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
		if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
			cameraInfo = CameraManager.getInstance().getSpecialCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
		}
		schedules = getIntent().getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");
		scheduleType = getIntent().getStringExtra("com.privarex.privarex.ScheduleType");
		dateFormat = ScreenUtils.getDateFormat(this);
		initViews();
	}

	private void initViews() {
		topBar = findViewById(R.id.schedule_auto_turn_rl_top_bar);
		TextView backText = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_logo);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		deleteStateTopBar = findViewById(R.id.schedule_auto_turn_rl_delete_state_top_bar);
		titleText = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_delete_state_logo);
		selectedIcon = (ImageView)findViewById(R.id.schedule_auto_turn_iv_selected);
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectDialog();
			}
		});
		// Must follow the reads of schedules and scheduleType in onCreate, since both decide the
		// header texts.
		updateHeader(schedules);
		findViewById(R.id.schedule_auto_turn_delete_state_rl_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Confirm dialog for deleting all marked rows; the message shows selectedCount,
				// for example "3".
				final AlertDialog dialog = DialogBuilder.newBuilder(CameraSettingAutoTurnScheduleActivity.this).create();
				dialog.setTitle(getString(R.string.delete));
				dialog.setMessage(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_confirm), "" + selectedCount));
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.delete), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Works on a shallow clone so that schedules itself changes only through
						// saveSchedules. The ScheduleInfo objects are shared, so clearing flags on
						// schedules below also clears them in the saved list.
						ArrayList<ScheduleInfo> list = (ArrayList<ScheduleInfo>)schedules.clone();
						Iterator<ScheduleInfo> iterator= list.iterator();
						while(iterator.hasNext()) {
							if (iterator.next().isSelected()) {
								iterator.remove();
							}
						}
						saveSchedules(list);
						for (int i = 0; i < schedules.size(); i++)
							schedules.get(i).setSelected(false);
						// Leaves delete mode right away; the result of the save arrives later
						// through the callback.
						topBar.setVisibility(View.VISIBLE);
						deleteStateTopBar.setVisibility(View.GONE);
						addButton.setVisibility(View.VISIBLE);
						selectedCount = 0;
						inDeleteMode = false;
					}
				});
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				dialog.show();
			}
		});
		final ListView listView = (ListView)findViewById(R.id.schedule_auto_turn_lv_schedule_list);
		// The add button lives in the list footer, so hiding it in delete mode also removes the
		// add row.
		final View footerView = LayoutInflater.from(this).inflate(R.layout.camera_setting_auto_turn_schedule_btn_add, null);
		listView.addFooterView(footerView);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		addButton = (LinearLayout)footerView.findViewById(R.id.ll_add_time_schedule);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the editor result as a new schedule to append.
				selectedPosition = -1;
				Intent intent = new Intent(CameraSettingAutoTurnScheduleActivity.this, CameraSettingAddAndEditScheduleActivity.class);
				intent.putExtra("com.privarex.privarex.src", cameraInfo.getDeviceId());
				intent.putExtra("com.privarex.privarex.ScheduleList", schedules);
				intent.putExtra("com.privarex.privarex.ScheduleType", scheduleType);
				startActivityForResult(intent, 0);
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, long l) {
				// A tap in delete mode toggles the row's mark. Unmarking the last row leaves
				// delete mode: a count of 1 drops to 0 and the normal top bar returns.
				if (inDeleteMode) {
					if (!schedules.get(position).isSelected()) {
						selectedCount++;
						titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), selectedCount + ""));
						schedules.get(position).setSelected(true);
						// The tapped row's views are switched directly for immediate feedback
						// before the adapter redraws.
						view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(View.VISIBLE);
						view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(View.GONE);
					} else {
						selectedCount--;
						titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), selectedCount + ""));
						schedules.get(position).setSelected(false);
						view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(View.GONE);
						view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(View.VISIBLE);
						if (selectedCount == 0) {
							topBar.setVisibility(View.VISIBLE);
							deleteStateTopBar.setVisibility(View.GONE);
							addButton.setVisibility(View.VISIBLE);
							inDeleteMode = false;
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					selectedPosition = position;
					Intent intent = new Intent(CameraSettingAutoTurnScheduleActivity.this, CameraSettingAddAndEditScheduleActivity.class);
					intent.putExtra("com.privarex.privarex.ScheduleInfo", (Parcelable) schedules.get(position));
					intent.putExtra("com.privarex.privarex.src", cameraInfo.getDeviceId());
					intent.putExtra("com.privarex.privarex.ScheduleList", schedules);
					intent.putExtra("com.privarex.privarex.ScheduleType", scheduleType);
					// The editor receives the position 1-based, so row 0 is sent as 1.
					intent.putExtra("com.privarex.privarex.SchedulePosition", selectedPosition + 1);
					startActivityForResult(intent, 0);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Entering delete mode marks the pressed row, taking the count from 0 to 1, and
				// consumes the long-press. Inside delete mode it returns false, so the long-press
				// is not consumed.
				if (!inDeleteMode) {
					topBar.setVisibility(View.GONE);
					deleteStateTopBar.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
					selectedCount++;
					inDeleteMode = true;
					titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), selectedCount + ""));
					schedules.get(position).setSelected(true);
					adapter.notifyDataSetChanged();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Chooses the back-button title and the tip text from the schedule type and the list's state:
	 * empty, all disabled, or at least one enabled. Only the alerts and turn-on/off types change
	 * the texts. The alerts type reuses the turn-on/off text for the all-disabled case.
	 */
	final void updateHeader(ArrayList<ScheduleInfo> schedules1) {
		TextView infoText = (TextView) findViewById(R.id.schedule_auto_turn_tv_tips);
		TextView backText = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_logo);
		boolean enabled = false;
		for (int i = 0; i < schedules1.size(); i++) {
			if (schedules1.get(i).isEnabled()) {
				enabled = true;
				break;
			}
		}
		if ("com.privarex.privarex.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
			backText.setText(getString(R.string.notification_stop_schedule_title));
			if (schedules1.size() > 0) {
				if (enabled) {
					infoText.setText(getString(R.string.setting_schedule_alerts_on_off_list_title_has_items));
				} else {
					infoText.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_items_disabled));
				}
			} else {
				infoText.setText(getString(R.string.setting_schedule_alerts_on_off_list_title_without_items));
			}
		} else if ("com.privarex.privarex.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
			backText.setText(getString(R.string.setting_schedule_auto_turn_on_off_schedule));
			if (schedules1.size() > 0) {
				if (enabled) {
					infoText.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_has_items));
				} else {
					infoText.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_items_disabled));
				}
			} else {
				infoText.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_without_items));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super finishes the activity, so the caller receives the
		// current list.
		buildResultIntent();
		super.onBackPressed();
	}

	/**
	 * Maps the schedule type to a result action so the caller can tell which kind of list came
	 * back. An unmatched type leaves the action empty.
	 */
	final void buildResultIntent() {
		Intent intent = new Intent();
		String action = "";
		if ("com.privarex.privarex.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
			action = "com.privarex.privarex.ResultActionCameraOnSchedule";
		} else if ("com.privarex.privarex.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
			action = "com.privarex.privarex.ResultActionAlertsSchedule";
		} else if ("com.privarex.privarex.ScheduleMute".equalsIgnoreCase(scheduleType)) {
			action = "com.privarex.privarex.ResultActionMuteSchedule";
		} else if ("com.privarex.privarex.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
			action = "com.privarex.privarex.ResultActionCloudRecording";
		}
		intent.setAction(action);
		intent.putExtra("com.privarex.privarex.ScheduleList", schedules);
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Numeric code for the schedule type. It goes out as the operation or sub-command of a save
	 * and is compared against each reply. An unmatched type yields -1.
	 */
	private int getScheduleTypeCode() {
		return "com.privarex.privarex.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType) ?
				26 :
				"com.privarex.privarex.ScheduleAlerts".equalsIgnoreCase(scheduleType) ?
						35 :
						"com.privarex.privarex.ScheduleMute".equalsIgnoreCase(scheduleType) ?
								55 :
								"com.privarex.privarex.ScheduleCloudRecording".equalsIgnoreCase(scheduleType) ?
										65 : -1;
	}

	/**
	 * A null list is ignored. The new items are copied into the existing list object rather than
	 * replacing it.
	 */
	final void setSchedules(ArrayList<ScheduleInfo> schedules1) {
		if (schedules1 != null) {
			previousSchedules = (ArrayList<ScheduleInfo>) this.schedules.clone();
			this.schedules.clear();
			this.schedules.addAll(schedules1);
			// Cache the schedule list per device
			SecurePreferences sp = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
			// An empty list is cached as an empty string rather than as the list's string form.
			if (schedules.size() > 0)
				sp.putString(cameraInfo.getDeviceId() + "com.privarex.privarex.ScheduleListString", schedules.toString()).commit();
			else
				sp.putString(cameraInfo.getDeviceId() + "com.privarex.privarex.ScheduleListString", "").commit();
			// Clears marks that may have come along from delete mode, then resets the header and
			// the count.
			for (int i = 0; i < schedules.size(); i++)
				schedules.get(i).setSelected(false);
			updateHeader(schedules);
			selectedCount = 0;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * With localOnly off, the list shows at once and previousSchedules allows a rollback. With
	 * localOnly on, only a progress dialog appears and the list is applied in the callback after a
	 * zero result.
	 */
	final void saveSchedules(final ArrayList<ScheduleInfo> schedules1) {
		if (AppConfig.localOnly) {
			showProgress();
		} else {
			setSchedules(schedules1);
		}
		final int typeCode = getScheduleTypeCode();
		// The type code is both sent and used to match the reply, so replies to other requests are
		// skipped.
		if (AppConfig.usePurchaseApi) {
			PurchaseApi.updateSchedules(cameraInfo.getDeviceId(), typeCode, schedules1, new PurchaseCallback() {
				@Override
				public void onResult(String deviceId, int projId, int operation, Object obj, int result) {
					// Replies arriving after the activity is finishing or closed are dropped,
					// since they would touch views and dialogs.
					if (isFinishing() || isClosed())
						return ;
					// A reply counts only when the device id, the fixed value 1793 and the type
					// code all match this request.
					if (cameraInfo.getDeviceId().equalsIgnoreCase(deviceId) &&
							projId == 1793 &&
							operation == typeCode
							) {
						dismissProgress();
						// Zero is the success result. In localOnly mode the list is applied only
						// now, because saveSchedules did not apply it earlier.
						if (result == 0) {
							if (AppConfig.localOnly) {
								schedules.clear();
								schedules.addAll(schedules1);
								adapter.notifyDataSetChanged();
							}
							SecurePreferences sp = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
							if (schedules.size() > 0)
								sp.putString(cameraInfo.getDeviceId() + "com.privarex.privarex.ScheduleListString", schedules.toString()).commit();
							else
								sp.putString(cameraInfo.getDeviceId() + "com.privarex.privarex.ScheduleListString", "").commit();
						} else {
							if (AppConfig.localOnly) {
								ScreenUtils.showToast(CameraSettingAutoTurnScheduleActivity.this, R.string.setting_failed);
							} else {
								// Outside localOnly the list was applied optimistically, so the
								// copy taken before it is restored.
								setSchedules(previousSchedules);
							}
							for (int i = 0; i < schedules.size(); i++)
								schedules.get(i).setSelected(false);
							adapter.notifyDataSetChanged();
						}
						// Runs after both success and failure so the header matches whatever list
						// is now shown.
						updateHeader(schedules);
						selectedCount = 0;
					}
				}
			});
		} else {
			// Same request content sent over XMPP, with the type code as sub-command. Unlike the
			// purchase path, this callback does not check whether the activity is finishing.
			XmppSender.send(cameraInfo.getDeviceId(), new XmppRequest(1793,
					typeCode, schedules1),
					new XmppCallback() {
						@Override
						public void onResponse(String deviceId, XmppMessage message, XmppResult result) {
							if (cameraInfo.getDeviceId().equalsIgnoreCase(deviceId) &&
									result.getCommand() == 1793 &&
									result.getSubCommand() == typeCode
									) {
								dismissProgress();
								// On success the confirmed list replaces the visible one and is
								// cached. On failure any optimistically applied list is restored,
								// the selection marks are cleared and a toast is shown.
								if (result.getResultCode() == 0) {
									// Outside localOnly, schedules already holds these items from
									// setSchedules, so refilling it leaves the same content; in
									// localOnly this is where the list is first applied.
									schedules.clear();
									schedules.addAll(schedules1);
									SecurePreferences sp = SecurePreferences.open(getApplicationContext(), "GeneralInfo");
									if (schedules.size() > 0)
										sp.putString(cameraInfo.getDeviceId() + "com.privarex.privarex.ScheduleListString", schedules.toString()).commit();
									else
										sp.putString(cameraInfo.getDeviceId() + "com.privarex.privarex.ScheduleListString", "").commit();
								} else {
									// Only the optimistic mode has anything to roll back. In both
									// modes the marks are cleared and a failure toast is shown.
									if (!AppConfig.localOnly)
										setSchedules(previousSchedules);
									for (int i = 0; i < schedules.size(); i++)
										schedules.get(i).setSelected(false);
									ScreenUtils.showToast(CameraSettingAutoTurnScheduleActivity.this, R.string.setting_failed);
								}
								updateHeader(schedules);
								selectedCount = 0;
								adapter.notifyDataSetChanged();
							}
						}
					});
		}
	}

	/**
	 * Reuses an existing dialog when there is one. The dialog cannot be cancelled, so it stays up
	 * until dismissProgress runs on a reply.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(CameraSettingAutoTurnScheduleActivity.this, null, getString(R.string.connecting_message), true, true);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
		} else {
			progressDialog.show();
		}
	}
	
	/**
	 * Nulls the field so the next showProgress builds a new dialog. Exceptions from dismissing are
	 * printed instead of thrown.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is used for both adding and editing; any other result code leaves the
		// list unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String action = data.getAction();
			// A remove action deletes the tapped row from a clone and saves it. It is ignored when
			// selectedPosition is -1, as after opening the editor to add.
			if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("com.privarex.privarex.ResultActionScheduleRemove")) {
				if (selectedPosition >= 0 && selectedPosition < schedules.size()) {
					@SuppressWarnings("unchecked")
					ArrayList<ScheduleInfo> list = (ArrayList<ScheduleInfo>) schedules.clone();
					list.remove(selectedPosition);
					saveSchedules(list);
				}
			} else {
				// A returned single schedule replaces the row at selectedPosition, or is appended
				// when the position is -1 or out of range. If only a whole list comes back, that
				// list is saved as it is.
				ScheduleInfo scheduleInfo = data.getParcelableExtra("com.privarex.privarex.ScheduleInfo");
				ArrayList<ScheduleInfo> scheduleList = data.getParcelableArrayListExtra("com.privarex.privarex.ScheduleList");
				if (scheduleInfo != null) {
					@SuppressWarnings("unchecked")
					ArrayList<ScheduleInfo> list = (ArrayList<ScheduleInfo>) schedules.clone();
					if (selectedPosition >= 0 && selectedPosition < schedules.size()) {
						list.remove(selectedPosition);
						list.add(selectedPosition, scheduleInfo);
					} else {
						list.add(scheduleInfo);
					}
					saveSchedules(list);
					// Refreshes the header from the new list at once, which matters in localOnly
					// mode where schedules still holds the old items.
					updateHeader(list);
				} else if (scheduleList != null) {
					saveSchedules(scheduleList);
					updateHeader(scheduleList);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in delete mode clears every mark and restores the normal bars instead of closing
		// the screen. A repeat count of 0 means auto-repeated key events are not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (inDeleteMode) {
				for (int i = 0; i < schedules.size(); i++)
					schedules.get(i).setSelected(false);
				topBar.setVisibility(View.VISIBLE);
				deleteStateTopBar.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				inDeleteMode = false;
				selectedCount = 0;
				adapter.notifyDataSetChanged();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showSelectDialog() {
		AlertDialog.Builder builder;
		// Builds the dialog with the PopupDialog theme on API level 11 and up, and with the
		// default theme below that.
		if(Build.VERSION.SDK_INT < 11) {
			builder = new AlertDialog.Builder(this);
		} else {
			builder = new AlertDialog.Builder(this, R.style.PopupDialog);
		}
		selectDialog = builder.create();
		View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.camera_setting_select_unselect_dialog, null);
		// The custom layout is set after show, so it replaces the dialog's default content.
		selectDialog.show();
		selectDialog.setContentView(layout);
		selectDialog.setCanceledOnTouchOutside(true);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		selectDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		WindowManager.LayoutParams lp=selectDialog.getWindow().getAttributes();
		lp.x = 0;
		// Converts 48dp to pixels with rounding, placing the popup below a 48dp bar at the
		// top-left. At density 2.0 this is 96 + 0.5 = 96.5, which truncates to 96.
		lp.y = (int) (48 * displayMetrics.density + 0.5f);
		selectDialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
		selectDialog.getWindow().setAttributes(lp);
		layout.findViewById(R.id.camera_setting_select_unselect_dialog_tv_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Select-all marks every row and sets the count to the list size, for example 4
				// rows give a title count of 4.
				for (int i = 0; i < schedules.size(); i++)
					schedules.get(i).setSelected(true);
				selectedCount = schedules.size();
				titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
				adapter.notifyDataSetChanged();
				selectDialog.dismiss();
			}
		});
		layout.findViewById(R.id.camera_setting_select_unselect_dialog_tv_unselect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unselect-all clears every mark and sets the count to 0, but the screen stays in
				// delete mode.
				for (int i = 0; i < schedules.size(); i++)
					schedules.get(i).setSelected(false);
				selectedCount = 0;
				titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
				adapter.notifyDataSetChanged();
				selectDialog.dismiss();
			}
		});
	}
}
