/*
 * Shows a camera's plan purchase page in a WebView, choosing the page URL by AppConfig.product,
 * and closes with a result once the purchase is confirmed. onCreate resolves the camera from the
 * intent and builds purchaseUrl. initViews then reads the renew flag, sets the title and loads the
 * page with a PurchaseWebClient attached. loadCameraInfo starts HemuDVRPlanCameraInfoTask, whose
 * callback calls finishWithResult. showDialog shows a message whose OK button acts like back, and
 * purchaseUrl survives state saves and is reloaded on every resume.
 */
package com.arcsoft.closeli.purchase;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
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
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceIdUtil;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

/**
 * Purchase page whose URL depends on AppConfig.product. The camera id comes from the
 * "com.privarex.privarex.src" extra, and an unknown camera finishes the activity before any view is
 * built.
 */
public class HemuDVRPlanPurchaseActivity extends BaseActivity {
	static String logTag = "DVRPlanPurchaseActivity"; //$NON-NLS-1$
	CameraInfo cameraInfo;
	String purchaseUrl;
	/**
	 * Boxed and set only in initViews, so finishWithResult relies on initViews having run.
	 */
	Boolean isRenew;
	WebView webView;
	private TextView titleView;
	ImageView refreshView;
    private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String cameraId = getIntent().getStringExtra(
				"com.privarex.privarex.src");
		cameraInfo = CameraManager.getInstance().getCamera(cameraId);
		// For one product type, a camera missing from the regular list is looked up with
		// getSpecialCamera.
		if (null == cameraInfo && AppConfig.product == ProductType.HemuPro) {
			cameraInfo = CameraManager.getInstance().getSpecialCamera(cameraId);
		}

		// Returning before initViews leaves webView null, which onDestroy checks for.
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
		
		// For this type the URL uses the last 12 characters of the device id, so the id must have
		// at least 12; a 20-character id, for example, keeps characters 8 to 19. A URL passed in
		// the intent is used only when it is http or https on the same host as the built one.
		if(AppConfig.product == ProductType.ChinaMobile) {
			String deviceId = cameraInfo.getDeviceId();
			String tempDeviceId = deviceId.substring(deviceId.length() - 12, deviceId.length());
			// This local shadows the field, so the field is assigned explicitly in the branch
			// below.
			String purchaseUrl = PurchaseUrlBuilder.buildCmccUrl(tempDeviceId);
			String urlFromIntent = (String) getIntent().getStringExtra("com.privarex.privarex.CMCCPurchaseActivity");
			if(TextUtils.isEmpty(urlFromIntent) || !isSameHost(urlFromIntent, purchaseUrl)) {
				this.purchaseUrl = purchaseUrl;
			} else {
				this.purchaseUrl = urlFromIntent;
			}
		} else if(AppConfig.product == ProductType.CloseliuCloud || 
				AppConfig.product == ProductType.ChangXing || 
				AppConfig.product == ProductType.IPC || 
				AppConfig.product == ProductType.PuJiangHuaShu ||
				AppConfig.product == ProductType.PrivarexAli) {
			String deviceId = cameraInfo.getDeviceId();
			purchaseUrl = PurchaseUrlBuilder.buildUrl(deviceId);
		} else if (AppConfig.product == ProductType.IPCInternational || AppConfig.product == ProductType.Gospell){
			String deviceId = cameraInfo.getDeviceId();
			String localIp = DeviceIdUtil.getLocal();
			AppLog.info(logTag, "IPC purchase param deviceid is " + deviceId + " , local is " + localIp);
			purchaseUrl = PurchaseUrlBuilder.buildInternationalUrl(deviceId, localIp);
		} 
		
		AppLog.info(logTag, "purchase url is: " + purchaseUrl);

		if (TextUtils.isEmpty(purchaseUrl))
			ScreenUtils.showToast(getApplicationContext(),
					getString(R.string.get_alipay_detail_failure));
		initViews();
	}

	/**
	 * Returns false for an empty argument, for a scheme other than http or https, or for a url
	 * with no host. Hosts are compared ignoring case; paths, ports and queries are not compared.
	 */
	private static boolean isSameHost(String url, String reference) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(reference)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		Uri ref = Uri.parse(reference);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(ref.getHost());
	}

	private void initViews() {
		isRenew = getIntent().getBooleanExtra("com.privarex.privarex.PurchaseIsRenew", false);
	    titleView = (TextView) findViewById(R.id.dvr_plan_purchase_tv_title);
        
        if (isRenew) {
            titleView.setText(getString(R.string.dvr_plan_purchase_renew));
        } else {
            titleView.setText(R.string.dvr_plan_purchase_title);
        }
        // For one product type the title is replaced by a string formatted with the app name,
        // whatever isRenew is.
        if (AppConfig.product == ProductType.IPCInternational) {
            titleView.setText(getString(R.string.setting_privarex_plan, ScreenUtils.getAppName(getApplicationContext())));
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

		refreshView = (ImageView) findViewById(R.id.dvr_plan_purchase_iv_refresh);
		refreshView.setVisibility(View.GONE);
		refreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.clearHistory();
				webView.loadUrl(purchaseUrl);
			}
		});

		webView = (WebView) findViewById(R.id.dvr_plan_purchase_wv_view);
		webView.clearHistory();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(purchaseUrl);
		webView.setWebViewClient(new PurchaseWebClient(this));
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onBackPressed() {
		// Any history sends the view back to the start URL; the activity closes only when there is
		// nothing to go back to.
		if (webView.canGoBack()) {
			refreshView.setVisibility(View.GONE);
			webView.clearHistory();
			webView.loadUrl(purchaseUrl);
		} else {
			finishWithResult();
		}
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
		// On first launch this loads the page again after initViews; after a restore it loads the
		// URL saved in the bundle.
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
		// Runs after onCreate, so the saved URL replaces the one onCreate built before onResume
		// loads it.
		purchaseUrl = savedInstanceState.getString("purchaseurl");
		super.onRestoreInstanceState(savedInstanceState);
	}

	final void loadCameraInfo() {
		AppLog.info(logTag, "getCameraInfo start"); //$NON-NLS-1$
		findViewById(R.id.dvr_plan_purchase_ll_loading).setVisibility(
				View.VISIBLE);
		// Shows the loading view that the task's callback hides; the task gets the device id as a
		// one-element String array.
		HemuDVRPlanCameraInfoTask task = new HemuDVRPlanCameraInfoTask(this);
		task.execute(new String[] { cameraInfo.getDeviceId() });
	}

	/**
	 * The first part works as in DVRPlanPurchaseActivity: a result for one product type, or a
	 * broadcast for a new plan otherwise. The setResult below then replaces any earlier result, so
	 * the caller always gets RESULT_OK with the second intent and no day or standby extra.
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
		Intent closeliintent = new Intent();
		closeliintent
				.setAction("com.privarex.privarex.ResultActionPrivarexService"); //$NON-NLS-1$
		this.setResult(RESULT_OK, closeliintent);
		finish();
	}
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showDialog(String message) {
        // Any dialog still held is dismissed first, so the field keeps only the newest one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.info_title))
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();
                    }
                }).create();
        // Because it is cancelable, back dismisses it without the OK button's onBackPressed call.
        dialog.setCancelable(true);
        dialog.show();
    }
}
