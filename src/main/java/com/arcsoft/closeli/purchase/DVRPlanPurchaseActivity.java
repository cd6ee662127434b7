/*
 * Shows one camera's plan purchase page in a WebView and closes with a result once the purchase is
 * confirmed. onCreate looks up the camera from the intent. initData then builds the page URL from
 * the camera name, the device id and the stored account's token. initViews wires the title, the
 * refresh button and two WebViews that each get a DvrPurchaseWebClient. loadCameraInfo starts the
 * polling task, whose callback calls finishWithResult, and purchaseUrl is kept across state saves
 * and reloaded on every resume.
 */
package com.arcsoft.closeli.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;

/**
 * Shows the DVR plan purchase page for one camera in a WebView with JavaScript enabled. The camera
 * id comes from the "com.privarex.privarex.src" extra.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DVRPlanPurchaseActivity extends BaseActivity {
	static String logTag = "DVRPlanPurchaseActivity"; //$NON-NLS-1$
	private AccountBean account;
	CameraInfo cameraInfo;
	String purchaseUrl;
	/**
	 * Boxed, so initData must set it before initViews or finishWithResult unbox it.
	 */
	Boolean isRenew;
	WebView webView;
	private TextView titleView;
	private WebView alipayView;
	ImageView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String cameraId = getIntent().getStringExtra(
				"com.privarex.privarex.src");
		cameraInfo = CameraManager.getInstance().getCamera(cameraId);
		// For one product type, a camera missing from the regular list is looked up with
		// getSpecialCamera before giving up.
		if (null == cameraInfo && AppConfig.product == ProductType.HemuPro) {
			cameraInfo = CameraManager.getInstance().getSpecialCamera(cameraId);
		}

		// Finishing here leaves webView null, which is why onDestroy checks it.
		if (null == cameraInfo) {
			AppLog.info(logTag, String.format("Can not find camera info for %s, "
					+ "finish DVRPlanPurchaseActivity", cameraId));
			finish();
			return;
		}

		setContentView(R.layout.dvr_plan_purchase);
		if (ScreenUtils.isPhone(getApplicationContext()))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		initData();
		initViews();
	}

	private void initData() {
		// The password is read from SecurePreferences under GeneralInfo with an empty default, so
		// a missing entry still builds an AccountBean.
		String pwd = SecurePreferences.open(
				getApplicationContext(), "GeneralInfo") //$NON-NLS-1$
				.getString("com.privarex.privarex.password", ""); //$NON-NLS-1$//$NON-NLS-2$
		account = new AccountBean(AccountManager.username, pwd);
		isRenew = getIntent().getBooleanExtra("com.privarex.privarex.PurchaseIsRenew",
				false);
		purchaseUrl = PurchaseUrlBuilder.buildPlanUrl(cameraInfo.getCameraName(),
				cameraInfo.getDeviceId(), account.getToken());
		// An empty URL only raises a toast; initViews still runs and loads it.
		if (TextUtils.isEmpty(purchaseUrl))
			ScreenUtils.showToast(getApplicationContext(),
					getString(R.string.get_alipay_detail_failure));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.dvr_plan_purchase_tv_title);
		if (isRenew) {
			titleView.setText(getString(R.string.dvr_plan_purchase_renew));
		} else {
			titleView.setText(R.string.dvr_plan_purchase_title);
		}
		titleView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}

		});

		refreshView = (ImageView) findViewById(R.id.dvr_plan_purchase_iv_refresh);
		refreshView.setVisibility(View.GONE);
		refreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads the page from its start URL, not from the page currently shown.
				webView.clearHistory();
				webView.loadUrl(purchaseUrl);
			}
		});

		webView = (WebView) findViewById(R.id.dvr_plan_purchase_wv_view);
		webView.clearHistory();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(purchaseUrl);
		// The client is attached after loadUrl is called, and each WebView gets its own client
		// bound to this activity.
		webView.setWebViewClient(new DvrPurchaseWebClient(this));

		alipayView = (WebView) findViewById(R.id.dvr_plan_purchase_wv_start_alipay);
		WebSettings webSettings2 = alipayView.getSettings();
		webSettings2.setJavaScriptEnabled(true);
		alipayView.setWebViewClient(new DvrPurchaseWebClient(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null)
			webView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch this loads the page a second time after initViews; an empty URL is
		// skipped.
		if (webView != null && !TextUtils.isEmpty(purchaseUrl))
			webView.loadUrl(purchaseUrl);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("purchaseurl", purchaseUrl);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so a saved URL replaces the one initData rebuilt, and onResume then
		// loads the saved one.
		purchaseUrl = savedInstanceState.getString("purchaseurl");
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Shows the loading view that the task hides in its callback, and passes only the device id to
	 * the task.
	 */
	final void loadCameraInfo() {
		AppLog.info(logTag, "getCameraInfo start"); //$NON-NLS-1$
		findViewById(R.id.dvr_plan_purchase_ll_loading).setVisibility(
				View.VISIBLE);
		DVRPlanCameraInfoTask task = new DVRPlanCameraInfoTask(this);
		task.execute(new String[] { cameraInfo.getDeviceId() });
	}

	@Override
	public void onBackPressed() {
		// With any history, the view returns to the start purchase page instead of going one step
		// back. Only with no history does the activity close.
		if (webView.canGoBack()) {
			refreshView.setVisibility(View.GONE);
			webView.clearHistory();
			webView.loadUrl(purchaseUrl);
		} else {
			finishWithResult();
		}
	}

	/**
	 * For a renewal, a result is set only for one product type and only when standby reads 1. For
	 * a new plan, that same type with positive DVR days gets a result, and every other case
	 * broadcasts the intent instead. A renewal on any other type finishes with no result and no
	 * broadcast.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.setAction("com.privarex.privarex.ResultActionFinishDvrActicity"); //$NON-NLS-1$
		if (isRenew) {
			if(AppConfig.product == ProductType.ChinaMobile){
				if (cameraInfo.getStandby() == 1) {
					intent.putExtra("com.privarex.privarex.DvrServiceStandBy", cameraInfo //$NON-NLS-1$
							.getStandby());
					this.setResult(RESULT_OK, intent);
				}
			}
		} else {
			if(AppConfig.product == ProductType.ChinaMobile && cameraInfo.getDvrDays() > 0){
				intent.putExtra("com.privarex.privarex.DvrServiceDays", cameraInfo.getDvrDays()); //$NON-NLS-1$
				this.setResult(RESULT_OK, intent);
			}
			else
				this.sendBroadcast(intent);
		}
		finish();
	}
}
