/*
 * Lets the user pick a camera time zone from a list and sends it to the camera. It is sent either
 * directly through DeviceConfigClient or remotely as an XMPP request. Intent extras pick the path
 * and supply the camera source and IP address. A progress dialog covers each request. The direct
 * path's result arrives as a broadcast handled by TimeZoneResultReceiver, which is registered in
 * onCreate and unregistered in onDestroy. The remote path's result reaches the callback built in
 * sendTimeZone. Both close the screen on a reported success.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.discovery.DeviceConfigClient;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.xmpp.IResponseCallback;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.closeli.xmpp.XmppTimeOut;
import com.privarex.privarex.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class SetTimeZoneActivity extends BaseActivity {
    final static String TAG = SetTimeZoneActivity.class.getSimpleName();
    private ListView timeZoneList;
    private TimeZoneAdapter adapter;

    String src; 
    String timezone; 
    /**
     * Camera address, used only on the local-setting path.
     */
    String ipAddress; 
    boolean isLocalSetting = false;

    private ProgressDialog progressDialog = null;  
    
    private AlertDialog dialog;
    
	/**
	 * Zone rows from TimeZoneUtils, filled in initViews before the adapter is created.
	 */
	List<HashMap<String, Object>> timeZones = new ArrayList<HashMap<String, Object>>();

    /**
     * Created with the activity, so onCreate and onDestroy register and unregister the same
     * instance.
     */
    private BroadcastReceiver resultReceiver = new TimeZoneResultReceiver(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_camera_timezone);
        src = getIntent().getStringExtra("com.privarex.privarex.src");
        isLocalSetting = getIntent().getBooleanExtra("com.privarex.privarex.bLocalSetting", false);
        timezone = getIntent().getStringExtra("com.privarex.privarex.timezone");
        ipAddress = getIntent().getStringExtra("com.privarex.privarex.IpAddress");
        initViews();

        IntentFilter iFilter = new IntentFilter();  
        iFilter.addAction("com.privarex.privarex.GetDeviceTimeZone");
        iFilter.addAction("com.privarex.privarex.SetDeviceTimeZone"); 
        registerReceiver(resultReceiver, iFilter);
    }

    @Override
    public void onDestroy() {
    	dismissProgress();
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Pairs with registerReceiver in onCreate; broadcasts stop reaching this activity once it
        // is destroyed.
        unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.time_zone_tv_back_logo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        timeZoneList = (ListView) findViewById(R.id.list);
        timeZoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items that TimeZoneUtils cannot turn into a TimeZone are ignored, with no
                // request and no progress dialog.
                TimeZone tz = TimeZoneUtils.toTimeZone(parent.getItemAtPosition(position));
                if (tz != null) {
                    Calendar cal = Calendar.getInstance();
                    // The sent string is the zone ID, the formatted offset, the word offset, then
                    // the current offset in seconds including any daylight saving. A zone eight
                    // hours ahead of UTC gives 28800000 ms from getOffset, so the string ends in
                    // 'offset 28800'.
                    String tmZnStr = tz.getID() + " " + TimeZoneUtils.formatOffset(tz) + " offset " + tz.getOffset(cal.getTimeInMillis())/1000;
                    AppLog.e(TAG, "click time zone String : " + tmZnStr);
                    
                    showProgress(null, getString(R.string.connecting_message));
                    // The local path contacts the camera at ipAddress on port 9005 and its result
                    // comes back as a broadcast; otherwise the XMPP path is used with command 18.
                    if(isLocalSetting){
                        new DeviceConfigClient(SetTimeZoneActivity.this)
                            .setTimeZone(src, ipAddress, 9005, tmZnStr);
                    }else{
                        // sendTimeZone opens its own progress dialog; showProgress dismisses the
                        // one opened above first, so only one is on screen.
                        sendTimeZone(18, tmZnStr);
                    }
                }
            }
        });
        timeZones = TimeZoneUtils.getTimeZoneList(this, false);
        adapter = new TimeZoneAdapter(this);
        timeZoneList.setAdapter(adapter);
        
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly. While the progress dialog is up, its own key listener
		// handles back instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Any dialog already showing is dismissed first, so calls never stack dialogs.
     */
    private void showProgress(String title, String message) {
        dismissProgress();
        progressDialog = ProgressDialog.show(
                this,
                title,
                message,
                true,
                true);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        progressDialog.setCancelable(false);
        // Back on the dialog hides the list and closes the screen without waiting for the camera's
        // reply. Every key returns true, so no other key has any effect while the dialog shows.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                    KeyEvent event) {
                if (arg0 == progressDialog && keyCode == KeyEvent.KEYCODE_BACK) {
                  timeZoneList.setVisibility(View.INVISIBLE);
                  finish();
                }
                return true;
            }
        });
    }

    /**
     * Nulling the field makes repeat calls harmless; the receiver, the XMPP callback and onDestroy
     * all call it.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
	
    private void sendTimeZone(int command, Object param) {

        {
            showProgress(null, getString(R.string.connecting_message));
        }
        IResponseCallback callback = new IResponseCallback() {

            @Override
            public void xmppResponse(XmppResponse response) {
                dismissProgress();
                if (Boolean.TRUE.equals(response.getError())) {
                    AppLog.e(null, "response type 2 : " + response.getParam());
                    boolean success = false;
                    try {
                        JSONObject respObj = new JSONObject(String.valueOf(response.getParam()));
                        success = respObj.getBoolean("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (success) {
                        SetTimeZoneActivity.this.finish();
                    }
                } else {
                    AppLog.e(null, "response type 1 : " + response.getParam());
                }
            }

            @Override
            public void xmppTimeOut(XmppTimeOut timeOut) {

                // On timeout the progress is cleared and a communication error is shown through
                // the application context.
                dismissProgress();
                AppLog.e(null, "time out  : " + timeOut.src);
                ScreenUtils.showMessage(
                        IPCamApplication.getInstance(),
                        getString(R.string.comm_error));
            }
        };
        // Request 1793 carries the given command and parameter to the camera identified by src;
        // the callback receives either the reply or a timeout.
        XmppRequest request = new XmppRequest(1793, command, param);
        XmppSender.send(src, request, callback);
    }
}
