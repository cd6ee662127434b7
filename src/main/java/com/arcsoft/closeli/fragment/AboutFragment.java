/*
 * Shows an about screen with the installed version, a row for a newer client build, and entries
 * that open a tutorial, a disclaimer, a rating page and a feedback policy screen. onCreateView
 * binds the views, fills the newer-version row from the "GeneralInfo" preferences and registers a
 * broadcast receiver that refills it. onActivityCreated then asks AppUpdater for a fresh check,
 * whose listener fills the same row. All of these paths end in showLatestVersion, so the row views
 * must be bound first. The receiver is unregistered in onDestroyView, and on large screens a fast
 * burst of taps on the bottom area opens a dialog of component versions.
 */
package com.arcsoft.closeli.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.callbacks.ClientCheckListener;
import com.arcsoft.closeli.logon.LogonManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.setting.FeedbackPolicyActivity;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.fullrelayjni.AudioBufferProxy;
import com.arcsoft.fullrelayjni.Mp4MuxProxy;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.privarex.privarex.R;

import java.util.Timer;
import java.util.TimerTask;

public class AboutFragment extends BaseFragment
{
	private final String TAG = "AboutFragment";
	TextView latestVersionText;
	View latestVersionLayout;

	/**
	 * One listener serves every clickable row and branches on the view id; an id with no case does
	 * nothing. The rate row only gets this listener when AppConfig.showRate is set.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View onClick)
		{
			switch (onClick.getId())
			{
			case R.id.setting_ll_about:
				showAboutDialog();
				break;
			case R.id.setting_ll_tutorial:
				Intent tutorialIntent = new Intent(activity, TutorialActivity.class);
				tutorialIntent.putExtra("com.privarex.privarex.from_help", true);
				startActivity(tutorialIntent);
				break;
			case R.id.about_ll_version:
				showDisclaimer();
				break;
			case R.id.about_rate:
				Util.launchAppInPlayStore(context.getApplicationContext());
				break;
			case R.id.about_feedback_policy:
				Intent intent = new Intent(activity,
						FeedbackPolicyActivity.class);
				startActivity(intent);
			}
		}
	};
	/**
	 * Shared by the bottom-area tap handler, the timer task that resets the count, and
	 * showAboutDialog.
	 */
	int clickCount;
	Timer timer;

	@SuppressLint("NewApi")
	final void showAboutDialog()
	{
		// Stops any pending reset and zeroes the count, so each opening of the dialog starts a new
		// tap count.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		clickCount = 0;
		// Each line pairs a label with the version reported by one library or native proxy, plus
		// the product key and the device MAC address; every getter runs again each time the dialog
		// opens.
		StringBuilder verInfo = new StringBuilder();
		verInfo.append("\nKey: " + AppConfig.productType.getKey())
		.append("\nMAC: " + ScreenUtils.getMacAddress(context))
		.append("\nLogon: " + LogonManager.getVersion())
		.append("\nUPNS: " + UpnsManager.getVersion())
		.append("\nPurchase: " + PurchaseApi.getVersion())
		.append("\nCloud: " + CoreCloudAPI.getInstance().getVersion())
		.append("\nVideoPlayer: " + ArcMediaPlayer.getVersion())
		.append("\nTcpBuffer: " + TCPBufferProxy.AM_Tcp_Buffer_Get_Version())
		.append("\nAudioBuffer: " + AudioBufferProxy.AM_Audio_Buffer_Get_Version())
		.append("\nMp4Mux: " + Mp4MuxProxy.AM_mp4mux_Get_Version())
		.append("\nMp4MuxProxy: " + Mp4MuxProxy.AM_mp4mux_proxy_Get_Version())
		.append("\n");
		// The builder constructor that takes a theme exists only from API level 11, so older
		// devices get the plain builder and newer ones the holo light theme.
		AlertDialog.Builder dialogBuilder = ScreenUtils.getSdkVersion() < 11 ? new AlertDialog.Builder(
				getActivity()) : new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		// The OK handler is empty because the positive button already dismisses the dialog by
		// itself.
		AlertDialog alertDialog = dialogBuilder.setTitle(getResources().getString(R.string.info_title)).
				setMessage(verInfo.toString()).setPositiveButton(getResources().getString(R.string.btn_ok), 
						new DialogInterface.OnClickListener()
		        {
		            public void onClick(DialogInterface dialog, int id)
		            {
		            }
		        }).create();
		// Back and outside taps do not close the dialog, so OK is the only way out.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Returns a string resource id boxed as an Object; one product type gets its own about label.
	 */
	@Override
	public Object getTitle() {
		if(AppConfig.productType == ProductType.PrivarexSMB) {
			return R.string.smb_home_about;
		}else {
			return R.string.about;
		}
	}

	@Override
	public String getPageName()
	{
		return "about";
	}

	/**
	 * Reveals the row and its two divider lines and rebinds the row's click handler, replacing any
	 * earlier one, so the details from the most recent call win when the row is tapped.
	 */
	final void showLatestVersion(String latestVer, final String urlString,
			final int urlType, final String checksum,
			final boolean isForcedUpdate)
	{
		latestVersionText.setText(latestVer);
		latestVersionLayout.setVisibility(View.VISIBLE);
		versionTopLine.setVisibility(View.VISIBLE);
		versionBottomLine.setVisibility(View.VISIBLE);
		latestVersionLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View onClick)
			{
				// The link, its type, checksum and forced flag are passed through static fields of
				// clientNewVersionInfo rather than intent extras, and they are written at tap
				// time, just before UpdateActivity starts.
				com.arcsoft.closeli.update.clientNewVersionInfo.latestClientURL = urlString;
				com.arcsoft.closeli.update.clientNewVersionInfo.latestClientUrlType = urlType;
				com.arcsoft.closeli.update.clientNewVersionInfo.latestClientChecksum = checksum;
				com.arcsoft.closeli.update.clientNewVersionInfo.isForcedUpdate = isForcedUpdate;
				Intent intent = new Intent(activity, UpdateActivity.class);
				startActivity(intent);
			}
		});
	}

	final void showDisclaimer()
	{
		AccountManager.showDisclaimer(getActivity(), null);
	}

	/**
	 * Rereads the same four stored keys as onCreateView whenever the ClientAvailable broadcast
	 * arrives. A missing or empty version leaves the row as it was, the url type defaults to 0,
	 * and the forced flag is always false on this path.
	 */
	private BroadcastReceiver clientAvailableReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			SecurePreferences pref = SecurePreferences.open(getActivity(),
					"GeneralInfo");
			String clientNewVersion = pref
					.getString("com.privarex.privarex.ClientNewVersion", null);
			String clientUrl = pref.getString("com.privarex.privarex.ClientUrl",
					null);
			int clientUrlType = pref
					.getInt("com.privarex.privarex.ClientUrlType", 0);
			String clientChecksum = pref.getString(
					"com.privarex.privarex.ClientChecksum", null);
			if (!TextUtils.isEmpty(clientNewVersion))
				showLatestVersion(clientNewVersion, clientUrl, clientUrlType,
						clientChecksum, false);
		}
	};
	/**
	 * Receives the result of AppUpdater.checkClientVersion. errorCode is not examined, a null
	 * result changes nothing, and the url type is fixed at 1 on this path.
	 */
	private ClientCheckListener versionListener = new ClientCheckListener()
	{

		@Override
		public void onClientChecked(SimpleClientVersion clientVersion, int errorCode)
		{
			if (clientVersion != null)
			{
				// Stores the current version in the same shared static info that the row's click
				// handler later fills with the link details.
				com.arcsoft.closeli.update.clientNewVersionInfo.currentVersion = clientVersion.currentVersion;
				showLatestVersion(clientVersion.latestVersion,
						clientVersion.latestVersionUrl, 1,
						clientVersion.checksum, clientVersion.isForcedUpdate);
			}
		}
	};
	View versionTopLine;
	View versionBottomLine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.about, null);
        // The feedback row gets its listener here even in builds where it is hidden further down.
        fragView.findViewById(R.id.setting_ll_tutorial).setOnClickListener(this.clickListener);
        fragView.findViewById(R.id.setting_ll_about).setOnClickListener(this.clickListener);
        fragView.findViewById(R.id.about_ll_version).setOnClickListener(this.clickListener);
        fragView.findViewById(R.id.about_feedback_policy).setOnClickListener(this.clickListener);
        // These four views must be bound before the stored-version block below, because
        // showLatestVersion writes to all of them.
        this.latestVersionText = ((TextView)fragView.findViewById(R.id.setting_tv_latest_version));
        this.latestVersionLayout = fragView.findViewById(R.id.about_latest_version);
        this.versionTopLine = fragView.findViewById(R.id.version_top_line);
        this.versionBottomLine = fragView.findViewById(R.id.version_bottom_line);
        try
        {
            // Both texts start as the installed versionName, so the newer-version text only
            // changes if a newer version is found; a failed lookup is printed and both texts keep
            // their layout values.
            PackageInfo packInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 16384);
            ((TextView)fragView.findViewById(R.id.setting_tv_version)).setText(packInfo.versionName);
            this.latestVersionText.setText(packInfo.versionName);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        try
        {
            SecurePreferences pref = SecurePreferences.open(getActivity(), "GeneralInfo");
            String clientNewVersion = pref.getString("com.privarex.privarex.ClientNewVersion", null);
            String clientUrl = pref.getString("com.privarex.privarex.ClientUrl", null);
            int clientUrlType = pref.getInt("com.privarex.privarex.ClientUrlType", 0);
            String clientChecksum = pref.getString("com.privarex.privarex.ClientChecksum", null);
            // A newer version saved by an earlier check is shown right away. Any failure while
            // opening or reading the preferences is ignored, and the row then keeps its layout
            // state.
            if (!TextUtils.isEmpty(clientNewVersion))
                showLatestVersion(clientNewVersion, clientUrl, clientUrlType, clientChecksum, false);
        }
        catch (Exception e)
        {
        }

        // Registered on the host activity each time the view is created, and paired with the
        // unregister call in onDestroyView.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.privarex.ClientAvailable");
        getActivity().registerReceiver(this.clientAvailableReceiver, filter);
		fragView.findViewById(R.id.about_iv_logo).setVisibility( 
				AppConfig.showLogo ? View.VISIBLE : View.GONE);
        if(ScreenUtils.isLargeScreen(getActivity())) {
        	View bottomView = fragView.findViewById(R.id.about_ll_bottom_view);
        	// Repeated taps on the bottom area open the version info dialog
        	bottomView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Worked example: the first two taps only count. The third tap starts a
					// one-second timer that zeroes the count on the Timer's own thread, so taps
					// three to thirty must all land within that second for showAboutDialog to run.
					// After the reset, counting starts again from zero.
					clickCount ++;
					if(clickCount >= 3 && timer == null) {
						timer = new Timer();
						timer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								clickCount = 0;
								timer.cancel();
								timer = null;
							}
						}, 1000);
					}
					if(clickCount >= 30) {
						showAboutDialog();
					}
				}
			});
        	bottomView.setEnabled(true);
        }
        // The rate row and its divider are only shown and wired when showRate is set; otherwise
        // they keep their layout visibility.
        if(AppConfig.showRate){
        	fragView.findViewById(R.id.version_middle_line).setVisibility(View.VISIBLE);
        	fragView.findViewById(R.id.about_rate).setVisibility(View.VISIBLE);
            fragView.findViewById(R.id.about_rate).setOnClickListener(this.clickListener);
        }
        if(AppConfig.productType == ProductType.ChinaMobile ||
				AppConfig.productType == ProductType.HemuPro) {
			fragView.findViewById(R.id.about_ll_contact).setVisibility(View.VISIBLE);
			TextView copyrightText = (TextView)fragView.findViewById(R.id.about_tv_copyright);
			copyrightText.setText(R.string.copyright_cm);
		}
        
        if (AppConfig.showFeedbackPolicy) {
			fragView.findViewById(R.id.about_feedback_policy).setVisibility(View.VISIBLE);
		} else {
			fragView.findViewById(R.id.about_feedback_policy).setVisibility(View.GONE);
		}
		return fragView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the row views that the listener updates are already bound.
		AppUpdater.checkClientVersion(getActivity(), versionListener);
	}

	@Override
	public void onDestroyView() {
		try
        {
            // unregisterReceiver throws if the receiver is not registered. That exception is
            // swallowed so teardown still reaches super.onDestroyView.
            getActivity().unregisterReceiver(this.clientAvailableReceiver);
        }
        catch (Exception e)
        {
        }
		super.onDestroyView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed and leaves the fragment. The cast throws if the host activity does
		// not implement FragmentVisibilityListener.
		FragmentVisibilityListener listener = (FragmentVisibilityListener) getActivity();
		exitFragment(listener, true );
		return true;
	
	}

}
