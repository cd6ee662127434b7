/*
 * Runs a portrait camera preview that decodes QR codes and then drives the multi-step add of the
 * scanned device. A decoded string is pushed to the device through SettingSender, and the replies
 * come back as broadcasts to resultReceiver, which stores each step's outcome in boolean flags.
 * checkAddResult combines those flags. Once the add is complete, fetchDeviceList blocks on
 * waitLock until an online or add-camera event arrives, then broadcasts AddCamera. The camera
 * opens only after both surfaceCreated and enablePreview have run, in either order. All flags must
 * be back at their starting values before a second scan, which the "add another camera" button
 * does.
 */
package com.arcsoft.closeli.qrscan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.friend.SettingSender;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.o.DeviceManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.qrscan.camera.CameraManager;
import com.arcsoft.closeli.qrscan.decoding.DecodeHandler;
import com.arcsoft.closeli.qrscan.b.InactivityTimer;
import com.arcsoft.closeli.qrscan.view.ViewfinderView;
import com.arcsoft.closeli.setting.AccountSetting;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.p2p.P2PWrapper;
import com.privarex.privarex.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements SurfaceHolder.Callback to learn when the preview surface exists, and CaptureCallback
 * so the decoding code can reach the handler and viewfinder and can deliver results to
 * handleDecode.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		CaptureCallback {

	String TAG = "MipcaActivityCapture";
	/**
	 * Created once in onCreate with scanCallback. It is closed and set to null in release, or when
	 * the progress dialog is dismissed after cancellation, so every later use checks for null.
	 */
	CaptureManager captureManager;

	/**
	 * Created only when null, by startCamera or by the "add another camera" button. It is quit and
	 * nulled on pause, in release and after each decode, so no results arrive while an add runs.
	 * getHandler can therefore return null.
	 */
	private DecodeHandler decodeHandler;
	private ViewfinderView viewfinderView;
	private View maskView;
	/**
	 * True only between surfaceCreated and surfaceDestroyed. The camera is started only when this
	 * and cameraReady are both true.
	 */
	boolean hasSurface;
	/**
	 * Only onResume assigns these two fields, and it sets both to null, so DecodeHandler always
	 * receives null for them.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	/**
	 * Recomputed on every resume, and false while the ringer is silent or on vibrate.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private ProgressDialog progressDialog;
	private Activity activity;
	AlertDialog alertDialog;
	Dialog dialog;
	private SurfaceView previewView;
	SurfaceHolder surfaceHolder;
	/**
	 * Cleared while the loading view is shown, and onBackPressed does nothing while it is false.
	 */
	private boolean scanEnabled = true;
	/**
	 * Set only by enablePreview, and reset in onCreate, so the camera does not open until the scan
	 * callback or the cancelled progress dialog calls enablePreview.
	 */
	boolean cameraReady = false;

	/**
	 * Read from the launching intent and used only by isDeviceIdScanned, which tolerates null.
	 */
	private String[] deviceIds;
	private String[] deviceNames;
	/**
	 * Last decoded text. It builds the remove-friend target, is matched against online events
	 * after extractDeviceId, and is reused by the retry button.
	 */
	String scannedId = null;
	String deviceName;
	/**
	 * Posts to the main thread. release nulls it, so fetchDeviceList's worker copies it and checks
	 * for null before posting.
	 */
	Handler handler = new Handler();

	/**
	 * Set from the AddFriend broadcast. When true, the add fails at once, and the retry button
	 * also resends the account setting.
	 */
	boolean needSetPassword = false;
	boolean addFriendResult = false;
	/**
	 * Set only when AddFriend arrives without needSetPassword, and checkAddResult ignores every
	 * other flag until it is true.
	 */
	boolean addFriendReceived;

	/**
	 * Every assignment sets this to true: the initial value, SetRecordDevice and each reset.
	 * checkAddResult requires it together with accountChecked.
	 */
	boolean recordSetPending = true;
	/**
	 * Both account flags are set by SetAccountInfo, or forced true by AddFriend when
	 * NeedCheckAccount is false.
	 */
	boolean accountChecked = false;
	boolean accountConfigured = false;
	/**
	 * Either this or xmppAddCamera releases the wait in fetchDeviceList. The listeners write both
	 * while holding waitLock.
	 */
	boolean onlineReceived = false;
	boolean xmppAddCamera = false;
	/**
	 * Monitor shared by the two listeners that notify and the fetch thread that waits.
	 */
	Object waitLock = new Object();

	/**
	 * Starts true, so an add succeeds even when no SetRecordDevice broadcast arrives.
	 */
	boolean recordConfigured = true;
	/**
	 * Set only by the time-zone response callbacks. Until then, every online event sends the time
	 * zone again.
	 */
	boolean timeZoneSent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Must be assigned before createProgressDialog, which calls activity.isFinishing().
		activity = this;

		if (captureManager == null) {
			captureManager = new CaptureManager(this, scanCallback);
		}

		// The dialog is shown as soon as it is created. createProgressDialog returns null if the
		// activity is already finishing, hence the second null check.
		if (progressDialog == null) {
			progressDialog = createProgressDialog();
		}

		if (progressDialog != null) {
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							Log.i("mobile", "scan dialog onDismiss");
							// Acts only when the manager reports cancellation. It then discards
							// the manager, reports failure and still calls enablePreview, so
							// scanning can start anyway.
							if (captureManager != null
									&& captureManager.isCancelled()) {
								captureManager.close();
								captureManager = null;
								hideProgress();
								showToast(R.string.fail);
								enablePreview();
							}
						}
					});
		}

		captureManager.start();

		// Must run before any CameraManager.getInstance call in startCamera, onPause or release.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		maskView = findViewById(R.id.qrscan_mask);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		Button back = (Button) findViewById(R.id.srscan_button_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Both start false, so the first surfaceCreated or enablePreview call only records its
		// half, and the second one opens the camera.
		cameraReady = false;
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		deviceIds = getIntent().getStringArrayExtra(
				"com.privarex.privarex.DeviceIdList");
		deviceNames = getIntent().getStringArrayExtra(
				"com.privarex.privarex.DeviceNameList");

		// Registered here and removed in release, so online and add-camera events reach
		// onlineListener only while this activity lives.
		DeviceManager.addListener(onlineListener);

		IntentFilter intent = new IntentFilter();
		intent.addAction("com.privarex.privarex.AddFriend");
		intent.addAction("com.privarex.privarex.SetRecordDevice");
		intent.addAction("com.privarex.privarex.SetAccountInfo");
		intent.addAction("com.privarex.privarex.SetDeviceInfo");
		// On API 33 and later the receiver is registered as not exported, so broadcasts sent by
		// other apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(resultReceiver, intent,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(resultReceiver, intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// When the surface survived a pause, no surfaceCreated call will follow, so the camera is
		// restarted here if it is ready. Otherwise the callback registration below leads to
		// surfaceCreated.
		if (hasSurface) {
			if (cameraReady)
				startCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Beep is off in silent or vibrate mode, but vibration is always re-enabled on resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops decoding and frees the camera. onResume reopens it through the hasSurface branch
		// or through surfaceCreated.
		if (decodeHandler != null) {
			decodeHandler.quit();
			decodeHandler = null;
		}

		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	/**
	 * Runs from onBackPressed and again from onDestroy, so every step tolerates a second call.
	 * Nulling handler and activity makes pending fetchDeviceList failure posts skip their UI work.
	 */
	final void release() {
		inactivityTimer.shutdown();
		if (decodeHandler != null) {
			decodeHandler.quit();
			decodeHandler = null;
		}
		CameraManager.getInstance().closeDriver();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (handler != null) {
			handler = null;
		}
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}

		// A second call throws, because the receiver is already unregistered. That case is caught
		// and logged.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		DeviceManager.removeListener(onlineListener);

		if (captureManager != null) {
			captureManager.close();
			captureManager = null;
		}

		if (activity != null) {
			activity = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Ignored while loading is shown. Otherwise the temporary friend entry for the scanned id
		// is removed before leaving.
		if (scanEnabled) {
			removeFriend();
			release();
			finish();
			super.onBackPressed();
		}
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		// A string whose last 12 characters match both a listed device and a pending device closes
		// the screen at once. Any other string stops decoding, freezes the frame and starts the
		// add. Its results arrive later as broadcasts to resultReceiver.
		String scannedText = result.getText();
		scannedId = scannedText;
		if (isDeviceIdScanned(scannedText)) {
			finish();
		} else {
			inactivityTimer.onActivity();

			playBeepAndVibrate();
			viewfinderView.drawResultBitmap(barcode);
			if (decodeHandler != null) {
				decodeHandler.quit();
				decodeHandler = null;
			}

			showLoading();
			// Sends the scanned text together with a fixed string.
			SettingSender setting = new SettingSender(getBaseContext(),
					DeviceManager.getP2PWrapper(), scannedText, "1234");
			setting.send();
		}
	}

	/**
	 * Opens the camera and sizes the preview to the camera's aspect ratio at the frame drawable's
	 * width.
	 */
	private void startCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);

			SurfaceView scanction = (SurfaceView) findViewById(R.id.preview_view);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scanction
					.getLayoutParams();
			int headHeight = Math.min(CameraManager.getInstance()
					.getCameraResolution().x, CameraManager.getInstance()
					.getCameraResolution().y);
			int widthHeight = Math.max(CameraManager.getInstance()
					.getCameraResolution().x, CameraManager.getInstance()
					.getCameraResolution().y);

			Drawable drawable = getResources().getDrawable(
					R.drawable.qrscan_frame);
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();

			// Example: a 1280x720 resolution gives headHeight 720 and widthHeight 1280, so a
			// 300-wide frame gives canvasHeight 1280*300/720 = 533.
			int canvasHeight = widthHeight * drawableWidth / headHeight;
			params.width = drawableWidth;
			params.height = canvasHeight;
			int marginTop = (int) (80 * ScreenUtils
					.getDensity(this));
			// Continuing the example with density 2 and a 400-high frame: marginTop is 160 and 533
			// < 560, so the top margin is 160 - (533-400)/2 = 94.
			if (canvasHeight < marginTop + drawableHeight) {
				params.setMargins(0, marginTop - (canvasHeight - drawableHeight)
						/ 2, 0, 0);
			}
			scanction.setLayoutParams(params);

		} catch (IOException ioe) {
			Log.e("camera", "open camera driver failed", ioe);
			return;
		} catch (RuntimeException e) {
			Log.e("camera", "init camera failed!!!");
			return;
		}

		if (decodeHandler == null) {
			decodeHandler = new DecodeHandler(this, decodeFormats, characterSet);
		}
	}

	final void enablePreview() {
		// Starts the camera at once only if the surface already exists. Otherwise surfaceCreated
		// starts it later.
		cameraReady = true;
		if (hasSurface && cameraReady && (surfaceHolder != null))
			startCamera(surfaceHolder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i(TAG, "surfaceChanholderged");
		// Keeps the latest holder for enablePreview.
		surfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated");
		// Guards against starting the camera twice for one surface.
		if (!hasSurface) {
			hasSurface = true;
			surfaceHolder = holder;

			if (cameraReady)
				startCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		// Cleared so that enablePreview never opens the camera on a destroyed surface.
		surfaceHolder = null;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public Handler getHandler() {
		return decodeHandler;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 初始化声音
	 */
	private void initBeepSound() {
		// Builds the player at most once. If beep is off it is not built, so a later resume with
		// normal ringer builds it then.
		if (playBeep && beepPlayer == null) {
			// Makes the volume keys adjust the music stream the beep plays on.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);

			try {
				// The descriptor is closed right after setDataSource. On any failure the player is
				// released and nulled, so playBeepAndVibrate skips the sound.
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer.release();
				beepPlayer = null;
			} catch (IllegalStateException e) {
				Log.e("test", "IllegalStateException");
				beepPlayer.release();
				beepPlayer = null;
			} catch (IllegalArgumentException argument) {
				Log.e("test", "IllegalArgumentException");
				beepPlayer.release();
				beepPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each play so the next start plays the beep from its beginning.
			mediaPlayer.seekTo(0);
		}
	};

	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200L);
		}
	}

	final void hideProgress() {
		// The dialog is nulled only if it was showing, so a dialog that was never shown is kept.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (maskView != null) {
			maskView.setVisibility(View.GONE);
		}
	}

	private void showLoading() {
		View v = findViewById(R.id.qrscan_loading);
		if (v.getVisibility() == View.INVISIBLE) {
			v.setVisibility(View.VISIBLE);
		}

		// Makes onBackPressed a no-op until hideLoading runs.
		scanEnabled = false;
	}

	final void hideLoading() {
		View v = findViewById(R.id.qrscan_loading);
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.INVISIBLE);
		}

		scanEnabled = true;
	}

	final void showAddSuccessDialog() {
		// Skipped while finishing. Any open dialog is dismissed first, so only one result dialog
		// shows at a time.
		if (activity.isFinishing()) {
			return;
		}

		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(activity, R.style.CustomDialog);
		Context context = getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.qrscan_added_success_dialog,
				null);

		view.findViewById(R.id.qrscan_add_another_camera).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						// Puts every flag back to its starting value and recreates the decoder, so
						// the next scan starts a fresh add.
						addFriendReceived = false;
						addFriendResult = false;
						accountChecked = false;
						accountConfigured = false;
						recordSetPending = true;
						recordConfigured = true;
						onlineReceived = false;
						xmppAddCamera = false;
						timeZoneSent = false;
						drawViewfinder();
						if (decodeHandler == null) {
							decodeHandler = new DecodeHandler(CaptureActivity.this,
									decodeFormats, characterSet);
						}
					}
				});

		view.findViewById(R.id.qrscan_done).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						dialog = null;
						finish();
					}
				});

		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	final void showAddFailedDialog() {
		// Unlike the success dialog, dismissing this one neither resets the flags nor restarts
		// decoding.
		if (activity.isFinishing()) {
			return;
		}

		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(activity, R.style.CustomDialog);
		Context context = getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.qrscan_add_camera_failed, null);

		view.findViewById(R.id.qrscan_btn_dismiss).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	private ProgressDialog createProgressDialog() {
		ProgressDialog dialog = null;
		if (activity.isFinishing()) {
			return dialog;
		}

		// Shown immediately and indeterminate. Back cancels it but a touch outside does not, and
		// cancellation runs the dismiss listener set in onCreate.
		dialog = ProgressDialog
				.show(activity, null, getString(R.string.opening), true, true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.loading_anim_large));

		return dialog;
	}

	private void showToast(int id) {
		ScreenUtils.showToast(this, getResources().getString(id));
	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions are compared case-insensitively, and only the four actions registered in
			// onCreate arrive here.
			String action = intent.getAction();
			Log.i(TAG, "action = " + action);
			if (action.equalsIgnoreCase("com.privarex.privarex.AddFriend")) {
				needSetPassword = intent.getBooleanExtra(
						"com.privarex.privarex.NeedSetPassword", false);
				addFriendResult = intent.getBooleanExtra(
						"com.privarex.privarex.ConfigResult", false);
				deviceName = intent.getStringExtra("com.privarex.privarex.devicename");
				String msg = intent.getStringExtra("com.privarex.privarex.ConfigMessage");
				// When NeedCheckAccount is false, the account and online steps are treated as
				// already done.
				if (!intent.getBooleanExtra("com.privarex.privarex.NeedCheckAccount",
						true)) {
					accountChecked = true;
					accountConfigured = true;
					onlineReceived = true;
				}

				// A password requirement fails the add at once, without setting addFriendReceived.
				if (needSetPassword) {
					hideLoading();
					showAddFailedDialog();
				} else {
					addFriendReceived = true;
					// True only when every step has succeeded. On a reported failure it shows the
					// failed dialog itself.
					if (checkAddResult(msg)) {
						String deviceId = intent
								.getStringExtra("com.privarex.privarex.src");
						fetchDeviceList(deviceId, deviceName);
					}
				}
			} else if (action.equalsIgnoreCase("com.privarex.privarex.SetRecordDevice")) {
				// Records the record step's result, then re-checks whether the whole add is now
				// complete.
				recordSetPending = true;
				recordConfigured = intent.getBooleanExtra(
						"com.privarex.privarex.ConfigResult", false);
				if (checkAddComplete()) {
					String deviceId = intent.getStringExtra("com.privarex.privarex.src");
					fetchDeviceList(deviceId, deviceName);
				}
			} else if (action.equalsIgnoreCase("com.privarex.privarex.SetAccountInfo")) {
				accountChecked = true;
				accountConfigured = intent.getBooleanExtra(
						"com.privarex.privarex.ConfigResult", false);
				// On completion it starts the background lookup and immediately shows the success
				// dialog, while the AddCamera broadcast follows from the worker thread.
				if (checkAddComplete()) {
					String deviceId = intent.getStringExtra("com.privarex.privarex.src");
					fetchDeviceList(deviceId, deviceName);
					hideLoading();
					showAddSuccessDialog();
				}
			} else if (action
					.equalsIgnoreCase("com.privarex.privarex.SetDeviceInfo")) {
				// Always ends loading and removes the friend entry. On success it fetches the
				// device list, and on failure it offers a retry.
				hideLoading();
				removeFriend();
				if (intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false)) {
					String deviceId = intent.getStringExtra("com.privarex.privarex.src");
					fetchDeviceList(deviceId, deviceName);
				} else {
					int sdkVersion = ScreenUtils.getSdkVersion();
					// Before Honeycomb the builder is created without a theme, because the themed
					// constructor and THEME_HOLO_LIGHT exist only from API 11. The two dialogs are
					// otherwise identical.
					if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
						alertDialog = new AlertDialog.Builder(
								CaptureActivity.this)
								.setTitle(
										getResources().getString(
												R.string.info_title))
								.setMessage(
										getResources().getString(
												R.string.add_device_failed))
								.setPositiveButton(
										getResources().getString(
												R.string.try_again),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												String deviceId = scannedId;

												// Resets the step flags but not onlineReceived,
												// xmppAddCamera or timeZoneSent. The account setting
												// is resent only when a password was required.
												accountChecked = false;
												addFriendResult = false;
												accountConfigured = false;
												addFriendReceived = false;
												recordSetPending = true;
												recordConfigured = true;
												if (needSetPassword) {
													AccountSetting setting = new AccountSetting(
															getBaseContext(),
															DeviceManager
																	.getP2PWrapper(),
															DeviceManager
																	.extractDeviceId(deviceId),
															"1234");
													setting.send();
												}
											}
										})
								.setNegativeButton(
										getResources().getString(
												R.string.btn_cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						alertDialog.show();
					} else {
						alertDialog = new AlertDialog.Builder(
								CaptureActivity.this,
								AlertDialog.THEME_HOLO_LIGHT)
								.setTitle(
										getResources().getString(
												R.string.info_title))
								.setMessage(
										getResources().getString(
												R.string.add_device_failed))
								.setPositiveButton(
										getResources().getString(
												R.string.try_again),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												String deviceId = scannedId;

												accountChecked = false;
												addFriendResult = false;
												accountConfigured = false;
												addFriendReceived = false;
												recordSetPending = true;
												recordConfigured = true;
												if (needSetPassword) {
													AccountSetting setting = new AccountSetting(
															getBaseContext(),
															DeviceManager
																	.getP2PWrapper(),
															DeviceManager
																	.extractDeviceId(deviceId),
															"1234");
													setting.send();
												}

											}
										})
								.setNegativeButton(
										getResources().getString(
												R.string.btn_cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						alertDialog.show();
					}
				}
			}
		}
	};

	final void removeFriend() {
		// Runs off the main thread, and any exception is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					P2PWrapper p2p = DeviceManager.getP2PWrapper();
					String account = DeviceManager.getUserAccount();
					// Example: account "u1" and scanned text "ABC" give the target "u1_ABC".
					String target = account + "_" + scannedId;

					int result = p2p.RemoveFriend(target, 3);
					Log.i(TAG, String.format(
							"MipcaActivityCapture remove friend: %s, %s",
							target, result));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Same check without a message, used by the record and account broadcasts.
	 */
	final boolean checkAddComplete() {
		return checkAddResult(null);
	}

	private boolean checkAddResult(String msg) {
		// Example: AddFriend succeeds with NeedCheckAccount false, so both account flags become
		// true while recordConfigured and recordSetPending are still true, and this returns true
		// at once.
		if (addFriendReceived) {
			if (addFriendResult) {
				// Until the account step has reported, the method returns false and shows nothing,
				// which means "not finished yet".
				if (accountChecked && recordSetPending) {
					removeFriend();

					if (accountConfigured && recordConfigured) {
						return true;
					} else if (!accountConfigured) {
						hideLoading();
						Log.e(TAG, "AddNewDeviceActivity SetAccountInfo failed!");
						showAddFailedDialog();
					} else if (!recordConfigured) {
						hideLoading();
						Log.e(TAG, "AddNewDeviceActivity SetRecordDevice failed!");
						showAddFailedDialog();
					}
				}
			} else {
				hideLoading();
				Log.e(TAG, TAG + " AddFriend failed!");
				showAddFailedDialog();
				removeFriend();
			}
		}

		return false;
	}

	CameraListener onlineListener = new CameraListener() {
		@Override
		public void onCameraOnline(String did) {
			// Acts only when the online id equals the id extracted from scannedId. It also
			// requires the device account, with each \40 turned into @, to equal
			// DeviceManager.onlineId.
			String deviceId = DeviceManager.extractDeviceId(scannedId);
			if (!TextUtils.isEmpty(deviceId)) {
				if (deviceId.equalsIgnoreCase(did)) {
					synchronized (waitLock) {
						String id = DeviceManager.getDeviceAccount(deviceId);
						id = id.replace("\\40", "@");
						String onlineId = DeviceManager.onlineId;
						if (onlineId != null
								&& onlineId.equalsIgnoreCase(id)) {
							onlineReceived = true;
							Log.i(TAG, "received online message");
							// Wakes the fetchDeviceList thread if it is waiting.
							waitLock.notifyAll();
						}
					}
				}
			}
			if (!timeZoneSent) {
				TimeZone tz = TimeZone.getDefault();
				// Example: with a UTC+1 zone, the offset is 3600000 ms, divided by 1000 to give
				// 3600. The message ends with "offset 3600".
				String msg = tz.getID() + " " + TimeZoneUtils.getDisplayName(tz)
						+ " offset "
						+ tz.getOffset(Calendar.getInstance().getTimeInMillis())
						/ 1000;
				// Targets the device taken from scannedId, not did. sendMessage drops the call
				// when that id is null or empty.
				sendMessage(deviceId, 18, msg);
			}
		}

		@Override
		public void onCameraOffline(String did) {

		}

		@Override
		public void onCameraEvent(String did, int val, Object msg) {

		}

		@Override
		public void onCameraEvent(CameraEventType type, Object arg) {

			switch (type) {
			case AddNewCamera:
				String deviceId = String.valueOf(arg);
				if (TextUtils.isEmpty(deviceId)) {
					Log.e(TAG, "onAddNewCamera invalid deviceId: " + deviceId);
				} else {
					Log.e(TAG, "onAddNewCamera deviceId: " + deviceId);
					// Sets the second wake-up condition under the lock and wakes the fetch thread.
					synchronized (waitLock) {
						xmppAddCamera = true;
						Log.i(TAG, "received xmpp message");
						waitLock.notifyAll();
					}
				}
				break;
			default:
				break;
			}

		}

	};

	private final XmppCallback xmppCallback = new XmppCallback() {
		@Override
		public void onResponse(String did, XmppMessage req,
				XmppResult response) {
			// Only a zero result code with command 1793 and subcommand 18, the pair sendMessage
			// sends for the time zone, counts as confirmation.
			if (response.getResultCode() == 0) {
				if (response.getCommand() == 1793
						&& response.getSubCommand() == 18) {
					Log.i(TAG, "set timeZone scucess!!!");

					TimeZone tz = TimeZone.getDefault();
					String msg = tz.getID() + " "
							+ TimeZoneUtils.getDisplayName(tz) + " offset "
							+ tz.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
					Intent intent = new Intent("com.privarex.privarex.SetDeviceTimeZone");
					intent.putExtra("com.privarex.privarex.src", did);
					intent.putExtra("com.privarex.privarex.timezone", msg);
					sendBroadcast(intent);
					// Stops onCameraOnline from sending the time zone again.
					timeZoneSent = true;
				}
			}
		}
	};

	private final PurchaseCallback purchaseCallback = new PurchaseCallback() {
		@Override
		public void onResult(String did, int cmd, int subCmd,
				Object response, int status) {
			// Same handling as xmppCallback for the purchase path, with the status playing the
			// part of the result code.
			if (status == 0) {
				if (cmd == 1793
						&& subCmd == 18) {
					Log.i(TAG, "set timeZone scucess!!!");

					TimeZone tz = TimeZone.getDefault();
					String msg = tz.getID() + " "
							+ TimeZoneUtils.getDisplayName(tz) + " offset "
							+ tz.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
					Intent intent = new Intent("com.privarex.privarex.SetDeviceTimeZone");
					intent.putExtra("com.privarex.privarex.src", did);
					intent.putExtra("com.privarex.privarex.timezone", msg);
					sendBroadcast(intent);
					timeZoneSent = true;
				}
			}
		}
	};

	private void fetchDeviceList(final String deviceId, final String deviceName) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// wait until the camera reports online or the add event arrives
					synchronized (waitLock) {
						// Waits at most 300000 ms, which is 5 minutes, and wakes early on
						// notifyAll. After a timeout it proceeds anyway.
						if (!onlineReceived && !xmppAddCamera) {
							Log.i(TAG, "start waiting online or xmpp message");
							waitLock.wait(300000L);
						}
					}

					LinkedHashMap<String, DeviceInfo> deviceMap = PurchaseApi
							.getDeviceList(true);
					if (deviceMap != null) {
						Collection<DeviceInfo> values = deviceMap.values();
						Iterator<DeviceInfo> iterator = values.iterator();

						while (iterator.hasNext()) {
							DeviceInfo info = iterator.next();
							if (info != null) {
								// The first entry whose id matches, ignoring case, is broadcast
								// with its details, and the thread returns.
								if (deviceId.equalsIgnoreCase(info.sDeviceID)) {
									Intent intent = new Intent(
											"com.privarex.privarex.AddCamera");
									intent.putExtra("com.privarex.privarex.src",
											info.sDeviceID);
									intent.putExtra("com.privarex.privarex.Title",
											info.sDeviceName);
									intent.putExtra("com.privarex.privarex.did",
											info.sDid);
									intent.putExtra("com.privarex.privarex.feature",
											info.sComment);
									intent.putExtra("com.privarex.privarex.DvrServiceId",
											info.iServiceID);
									intent.putExtra("com.privarex.privarex.DvrServiceName",
											info.sServiceName);
									intent.putExtra("com.privarex.privarex.DvrStatus",
											info.iStatus);
									intent.putExtra("com.privarex.privarex.ConfigResult",
											true);
									sendBroadcast(intent);
									return;
								}
							}
						}
					} else {
						// With no map, an AddCamera broadcast still goes out with only the id and
						// name.
						Intent intent = new Intent(
								"com.privarex.privarex.AddCamera");
						intent.putExtra("com.privarex.privarex.src", deviceId);
						intent.putExtra("com.privarex.privarex.Title", deviceName);
						intent.putExtra("com.privarex.privarex.ConfigResult", true);
						sendBroadcast(intent);
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached when nothing matched or an exception occurred. The handler is copied
				// because release may null the field, and the posted task skips its work once
				// release has cleared activity.
				Handler mainHandler = handler;
				if (mainHandler != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (activity == null) {
								return;
							}
							hideLoading();
							showAddFailedDialog();
						}
					});
				}
			}
		}, "GetDeviceListFromPurchase");
		thread.start();
	}

	final void sendMessage(final String did, final int cmd, final Object msg) {
		// Ignores null or empty ids. AppConfig.usePurchase selects the purchase path, otherwise
		// the request goes over XMPP with 1793 as its command and cmd as its subcommand.
		if (did != null && !"".equals(did)) {
			if (AppConfig.usePurchase) {
				PurchaseApi.send(did, cmd, msg, purchaseCallback);
			} else {
				XmppRequest xmppRequest = new XmppRequest(1793,
						cmd, msg);
				XmppSender.send(did, xmppRequest, xmppCallback);
			}
		}
	}

	// matches the last 12 characters of the scanned text against the known devices
	private boolean isDeviceIdScanned(String scannedText) {
		// Returns false when deviceIds is null or the text is shorter than 12 characters.
		boolean scanned = false;

		if (deviceIds != null && scannedText != null
				&& scannedText.length() >= 12) {
			// Example: "QR0123456789ab" gives "0123456789ab". This is true only when that suffix
			// appears, ignoring case, in some deviceIds entry and also in some pendingDevices key.
			String deviceId = scannedText.substring(scannedText.length() - 12);
			for (String id : deviceIds) {
				if (id.toLowerCase().contains(deviceId.toLowerCase())) {

					ConcurrentHashMap<String, String> pendingDevices = DeviceManager.pendingDevices;

					if (pendingDevices != null) {
						Set<String> keys = pendingDevices.keySet();
						for (String key : keys) {
							if (key.toLowerCase()
									.contains(deviceId.toLowerCase())) {
								scanned = true;
							}
						}
					}
				}
			}
		}

		return scanned;
	}

	/**
	 * Called by CaptureManager when its own add finishes. It enables the preview on success and on
	 * failure alike, before showing the toast.
	 */
	ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onAddResult(boolean success) {
			enablePreview();
			hideProgress();
			if (success) {
				showToast(R.string.success);
			} else {
				showToast(R.string.fail);
			}
		}
	};

}
