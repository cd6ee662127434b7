/*
 * Shows and edits one camera's detail settings: name, time zone, anti-flicker, versions, firmware
 * update, model, device id and MAC address. onCreate resolves the camera from the arguments and
 * registers a camera listener, a camera-info listener and a profile receiver, and onDestroy
 * unregisters all three. initViews fills the rows and wires small listener classes that read this
 * fragment's package-private fields. Edits go out through sendSettingRequest, and replies come
 * back to the response listeners or handleResult, which commit the pending newDeviceName,
 * newTimeZone or newAntiFlicker. refreshSettings and setItemEnabled decide which rows are
 * editable.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.privarex.privarex.R;

@SuppressLint("NewApi")
public class CameraSettingDetailsFragment extends BaseSettingFragment
{
	private ProgressDialog progressDialog;

	View rootView;
	SettingItemView deviceNameItem;
	/**
	 * Holds the setting capabilities and current values; it may be null until a profile broadcast
	 * supplies it, and while it is null the editable rows stay disabled.
	 */
	CameraSettingDetailsInfo detailsInfo;
	SettingItemView timeZoneItem;
	SettingItemView antiFlickerItem;
	SettingItemView updateItem;
	private SettingItemView macAddrItem;
	CameraInfo camera;
	/**
	 * These pending values are chosen by the user and committed to camera or detailsInfo when a
	 * success reply arrives for action 1, 18 or 36.
	 */
	String newDeviceName;
	String newTimeZone;
	int newAntiFlicker;
	/**
	 * This is the single slot for the shown alert: showAntiFlickerDialog, confirmRestart and
	 * showOperationFailedDialog dismiss whatever it holds before replacing it.
	 */
	AlertDialog dialog;

	/**
	 * Each listener is built with this fragment and reads or writes its fields directly, so the
	 * fields above are shared state for all of them.
	 */
	Handler handler = new ResultHandler(this);
	private com.arcsoft.closeli.CameraListener cameraListener = new CameraEventListener(this);
	private com.arcsoft.closeli.xmpp.XmppCallback xmppListener = new XmppResponseListener(this);
	private final com.arcsoft.closeli.purchase.PurchaseCallback purchaseListener = new PurchaseResponseListener(this);
	private com.arcsoft.closeli.data.CameraInfoListener cameraInfoListener = new CameraInfoListener(this);
	private final BroadcastReceiver profileReceiver = new ProfileReceiver(this);

	public CameraSettingDetailsFragment()
	{

	}

	public CameraSettingDetailsFragment(com.arcsoft.closeli.setting.ResultCallback callback, android.support.v4.app.FragmentActivity manager)
	{
		super(callback, manager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		com.arcsoft.closeli.p2p.CameraManager.addListener(cameraListener);

		Bundle extras = getArguments();
		if (extras != null)
		{
			// The camera is looked up by the source-id argument; HemuPro builds fall back to the
			// special-camera lookup when the normal one returns null.
			camera = com.arcsoft.closeli.camera.CameraManager.getInstance().getCamera(extras.getString("com.privarex.privarex.src"));

			if (camera == null)
				if (AppConfig.product == ProductType.HemuPro)
					camera = com.arcsoft.closeli.camera.CameraManager.getInstance().getSpecialCamera(extras.getString("com.privarex.privarex.src"));

			// From here on the camera is used without null checks, so the fragment expects
			// arguments whose source id resolves to a camera.
			camera.addListener(cameraInfoListener);
			detailsInfo = extras.getParcelable("com.privarex.privarex.ResultActionCameraDetals");
		}

		// Later getprofile broadcasts for this camera deliver or replace detailsInfo; see
		// ProfileReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.privarex.privarex.getprofile");
		getActivity().registerReceiver(profileReceiver, intentFilter);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.camera_setting_details, null);

		initViews();

		return rootView;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// Removes exactly the three registrations made in onCreate.
		com.arcsoft.closeli.p2p.CameraManager.removeListener(cameraListener);
		camera.removeListener(cameraInfoListener);
		getActivity().unregisterReceiver(profileReceiver);
		super.onDestroy();
	}

	private void initViews()
	{
		rootView.findViewById(R.id.camera_details_tv_title).setOnClickListener(new TitleClickListener(this));

		deviceNameItem = (SettingItemView)rootView.findViewById(R.id.camera_details_siv_device_name);
		deviceNameItem.setSubtitleText(camera.getName());
		deviceNameItem.setOnClickListener(new DeviceNameClickListener(this));

		// Without detailsInfo no row is hidden by capability; only the global AppConfig switches
		// apply.
		if (detailsInfo != null)
		{
			if (!detailsInfo.isDeviceNameSupported())
				deviceNameItem.setVisibility(View.GONE);
		}

		timeZoneItem = (SettingItemView)rootView.findViewById(R.id.camera_details_siv_time_zone);
		timeZoneItem.setOnClickListener(new TimeZoneClickListener(this));
		// With no detailsInfo the time zone row has no value to show, so it starts disabled, or
		// selected as a hint.
		if (detailsInfo != null)
			timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), detailsInfo.getTimeZone()));
		else
			setItemEnabled(timeZoneItem, false);

		if ((!AppConfig.supportTimeZone) || ((detailsInfo != null) && (!detailsInfo.isTimeZoneSupported())))
			timeZoneItem.setVisibility(View.GONE);

		antiFlickerItem = (SettingItemView)rootView.findViewById(R.id.camera_details_siv_anti_flicker);
		if (detailsInfo != null)
		{
			String antiStr = "";
			// Only 60 and 50 map to labels; any other value leaves the subtitle empty.
			if (detailsInfo.getAntiFlicker() == 60)
				antiStr = getString(R.string.setting_anti_flicker_60hz);
			else if (detailsInfo.getAntiFlicker() == 50)
				antiStr = getString(R.string.setting_anti_flicker_50hz);
			antiFlickerItem.setSubtitleText(antiStr);
		}
		antiFlickerItem.setOnClickListener(new AntiFlickerClickListener(this));

		if ((!AppConfig.supportAntiFlicker) || ((detailsInfo != null) && (!detailsInfo.isAntiFlickerSupported())))
			antiFlickerItem.setVisibility(View.GONE);

		CameraUpdateInfo info = camera.getUpdateInfo();
		if (info != null)
		{
			((SettingItemView)rootView.findViewById(R.id.camera_details_siv_firmware)).setSubtitleText(info.getFirmwareVersion());
			((SettingItemView)rootView.findViewById(R.id.camera_details_siv_embedded_app)).setSubtitleText(info.getAppVersion());
		}

		// When the version block is hidden, updateItem is never assigned and stays null, and later
		// code checks for that.
		if ((!AppConfig.supportFirmwareUpdate) || (AppConfig.product == ProductType.PrivarexSMB))
		{
			rootView.findViewById(R.id.camera_details_ll_camera_version_block).setVisibility(View.GONE);
		}
		else
		{
			updateItem = (SettingItemView)rootView.findViewById(R.id.camera_details_siv_update);
			updateItem.setOnClickListener(new UpdateClickListener(this));
			// The value 0 is View.VISIBLE and 8 is View.GONE.
			updateItem.setVisibility(camera.hasFirmwareUpdate() ? 0 : 8);
		}

		if (AppConfig.showModelType)
		{
			if (!TextUtils.isEmpty(camera.getModelType()))
				((SettingItemView)rootView.findViewById(R.id.camera_details_siv_model_type)).setSubtitleText(camera.getModelType());
			else
				((SettingItemView)rootView.findViewById(R.id.camera_details_siv_model_type)).setSubtitleText(getString(R.string.schedule_none));
		}
		else
		{
			rootView.findViewById(R.id.camera_details_siv_model_type).setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(camera.getDeviceId()))
			((SettingItemView)rootView.findViewById(R.id.camera_details_siv_device_id)).setSubtitleText(camera.getDeviceId());
		else
			((SettingItemView)rootView.findViewById(R.id.camera_details_siv_device_id)).setSubtitleText(getString(R.string.schedule_none));

		// For ChinaMobile the device id row is relabelled as IMEI while showing the same value.
		if (AppConfig.product == ProductType.ChinaMobile)
			((SettingItemView)rootView.findViewById(R.id.camera_details_siv_device_id)).setTitleText(getString(R.string.setting_details_device_imei));

		macAddrItem = (SettingItemView)rootView.findViewById(R.id.camera_details_siv_mac_addr);
		macAddrItem.setSubtitleText(camera.getMacAddress());

		if (AppConfig.copyMacAddress)
			macAddrItem.setOnLongClickListener(new MacLongClickListener(this));

		if ((!AppConfig.showDeviceId) || ((detailsInfo != null) && (!detailsInfo.isDeviceIdSupported())))
			rootView.findViewById(R.id.camera_details_siv_device_id).setVisibility(View.GONE);

		if ((detailsInfo != null) && (!detailsInfo.isMacAddressSupported()))
			macAddrItem.setVisibility(View.GONE);

		// Runs after every row is filled, so the enabled state applies to the final set of rows.
		refreshSettings(com.arcsoft.closeli.p2p.CameraManager.isOnline(camera.getSrcId()));
		disableIfUnsupported();
	}

	/**
	 * Sends one config change for this camera, where configId picks the setting (1 name, 18 time
	 * zone, 36 anti-flicker, as the reply handlers read it). Replies come back through
	 * purchaseListener or xmppListener as type or command 1793.
	 */
	void sendSettingRequest(int configId, Object value)
	{
		if (AppConfig.showSettingProgress)
			showProgress();
		if (AppConfig.usePurchaseApi)
			com.arcsoft.closeli.purchase.PurchaseApi.setConfig(camera.getSrcId(), configId, value, purchaseListener);
		else
			com.arcsoft.closeli.xmpp.XmppSender.send(camera.getSrcId(), new com.arcsoft.closeli.xmpp.XmppRequest(1793, configId, value), xmppListener);
	}

	final void refreshSettings(boolean online)
	{
		// Editable rows are enabled only when the camera is online and switched on, or in local
		// mode, and detailsInfo is loaded. For example, online and on with null detailsInfo gives
		// false, and offline in local mode with detailsInfo gives true.
		boolean enabled = (camera.isLocalMode());
		if (((online) && (camera.isCameraOn())) || (enabled))
		{
			if (detailsInfo != null)
				enabled = true;
			else
				enabled = false;
		}
		else
		{
			enabled = false;
		}
		setItemEnabled(deviceNameItem, enabled);
		setItemEnabled(timeZoneItem, enabled);
		setItemEnabled(antiFlickerItem, enabled);

		// The update row follows hasFirmwareUpdate instead of the online state.
		if ((AppConfig.supportFirmwareUpdate) && (updateItem != null))
			setItemEnabled(updateItem, camera.hasFirmwareUpdate());
		disableIfUnsupported();
	}

	/**
	 * Shared, public, trial or expired cameras always end with the three editable rows disabled,
	 * because setItemEnabled skips the hint branch for exactly these flags.
	 */
	private void disableIfUnsupported()
	{
		if ((camera.isShared()) || (camera.isPublic()) || (camera.isTrial()) || (camera.isExpired()))
		{
			setItemEnabled(deviceNameItem, false);
			setItemEnabled(timeZoneItem, false);
			setItemEnabled(antiFlickerItem, false);
		}
	}

	// An enabled but selected item stays clickable and shows the operation-failed dialog instead of the editor.
	private void setItemEnabled(View view, boolean enabled)
	{
		// There are three outcomes: enabled and unselected; enabled but selected as a hint, which
		// is only for cameras that are not shared, public, trial or expired; or disabled.
		if (enabled)
		{
			view.setEnabled(true);
			view.setSelected(false);
		}
		else if ((AppConfig.hintDisabledSettings) && ((!camera.isShared()) && (!camera.isPublic()) && (!camera.isTrial()) && (!camera.isExpired())))
		{
			view.setEnabled(true);
			view.setSelected(true);
		}
		else
		{
			view.setEnabled(false);
			view.setSelected(false);
		}
	}

	final void showAntiFlickerDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}

		AntiFlickerAdapter adapter = new AntiFlickerAdapter(this);
		// Choice index 0 is 60 Hz and index 1 is any other value, so a stored 50 selects row 1;
		// detailsInfo must be loaded here.
		int hz = detailsInfo.getAntiFlicker() == 60 ? 0 : 1;

		dialog = com.arcsoft.closeli.utils.DialogBuilder.newBuilder(getActivity()).setTitle(R.string.setting_details_anti_flicker).setSingleChoiceItems(adapter, hz, new AntiFlickerChoiceListener(this)).create();

		dialog.setCancelable(true);
		dialog.show();
	}

	final void confirmRestart()
	{
		if (AppConfig.skipRestartWarning)
		{
			// Anti-flicker is config 36; when the restart warning is skipped, the pending
			// newAntiFlicker is sent at once, and otherwise a warning dialog asks first.
			sendSettingRequest(36, Integer.valueOf(newAntiFlicker));
		}
		else
		{
			if (dialog != null)
			{
				dialog.dismiss();
				dialog = null;
			}

			dialog = com.arcsoft.closeli.utils.DialogBuilder.newBuilder(getActivity()).setTitle(R.string.heads_up).setMessage(R.string.restart_camera_warning).setPositiveButton(R.string.btn_ok, new RestartConfirmListener(this)).setNegativeButton(R.string.btn_cancel, new RestartCancelListener(this)).create();

			dialog.setCancelable(true);
			dialog.show();
		}
	}

	final void showUpdateDialog()
	{
		String content = getString(R.string.update_camera_match, new Object[] { com.arcsoft.closeli.utils.ScreenUtils.getAppName(context) });

		dialog = com.arcsoft.closeli.utils.DialogBuilder.newBuilder(getActivity()).setTitle(this.getResources().getString(R.string.update_camera)).setMessage(content).setPositiveButton(getString(R.string.update), new UpdateConfirmListener(this)).setNegativeButton(getString(R.string.btn_cancel), new UpdateCancelListener(this)).create();

		// Unlike the other dialogs, this one does not dismiss a previous dialog and cannot be
		// cancelled, so the user must pick a button.
		dialog.setCancelable(false);
		dialog.show();
	}

	final void showOperationFailedDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		dialog = com.arcsoft.closeli.utils.DialogBuilder.newBuilder(context).setTitle(this.getResources().getString(R.string.hmm)).setMessage(R.string.setting_operation_failed).setPositiveButton(this.getResources().getString(R.string.setting_face_got_it), new FailedDialogListener(this)).create();

		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	protected void showProgress()
	{
		progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.connecting_message), true, true);
		// show() was called with cancelable true; this call then makes it non-cancelable, so only
		// dismissProgress closes it.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
	}

	@Override
	protected void dismissProgress()
	{
		// Any exception from dismiss is printed and swallowed, and in that case progressDialog
		// keeps its reference.
		try
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Commits a successful reply without touching views; the purchase listener calls it while the
	 * fragment is in the background. Only type 1793 with status 0 for this camera counts. Action 1
	 * stores the name and broadcasts it, 18 stores the time zone and broadcasts it, and 36 stores
	 * anti-flicker with no broadcast.
	 */
	final void handleResult(String srcId, int type, int action, Object result, int statusCode)
	{
		if ((camera.getSrcId().equalsIgnoreCase(srcId)) && (type == 1793) && (statusCode == 0))
		{
			// The application context is used, so broadcasting does not need an attached activity.
			Context context = IPCamApplication.getAppContext();
			if (action == 1)
			{
				camera.setName(newDeviceName);
				Intent intent = new Intent("com.privarex.privarex.SetDeviceName");
				intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
				intent.putExtra("com.privarex.privarex.devicename", camera.getName());
				context.sendBroadcast(intent);
			}
			else if (action == 18)
			{
				detailsInfo.setTimeZone(newTimeZone);
				Intent intent = new Intent("com.privarex.privarex.SetDeviceTimeZone");
				intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
				intent.putExtra("com.privarex.privarex.timezone", newTimeZone);
				context.sendBroadcast(intent);
			}
			else if (action == 36)
			{
				detailsInfo.setAntiFlicker(newAntiFlicker);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both the name and time-zone editors use request code 0, and -1 is Activity.RESULT_OK;
		// the result intent's action tells which editor replied.
		if ((requestCode == 0) && (resultCode == -1))
		{
			if (data != null)
			{
				String action = data.getAction();
				if ("com.privarex.privarex.ResultActionDeviceName".equalsIgnoreCase(action))
				{
					String deviceName = data.getStringExtra("com.privarex.privarex.devicename");
					if (!TextUtils.isEmpty(deviceName))
					{
						newDeviceName = deviceName;
						// The returned name is applied locally at once and also kept as
						// newDeviceName; an empty name is ignored.
						camera.setName(newDeviceName);
						deviceNameItem.setSubtitleText(camera.getName());
					}
				}
				else if ("com.privarex.privarex.ResultActionTimezone".equalsIgnoreCase(action))
				{
					String timezone = data.getStringExtra("com.privarex.privarex.timezone");
					if (!TextUtils.isEmpty(timezone))
					{
						newTimeZone = timezone;
						detailsInfo.setTimeZone(newTimeZone);
						timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), newTimeZone));
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected boolean handleKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back reports the current result through the callback and consumes the key.
		case KeyEvent.KEYCODE_BACK:
			finishWithResult();
			return true;

		}

		return super.handleKeyDown(keyCode, event);
	}

	final void finishWithResult()
	{
		// The bundle carries the source id and the current detailsInfo, which may be null; with no
		// callback nothing is reported.
		Bundle bundle = new Bundle();
		bundle.putString("com.privarex.privarex.src", camera.getSrcId());
		bundle.putParcelable("com.privarex.privarex.ResultActionCameraDetals", detailsInfo);

		if (callback != null)
			callback.onResult(bundle);
	}
}
