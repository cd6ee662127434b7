/*
 * Lists the time zones from TimeZoneUtils, scrolls to the one passed in, and saves the one tapped.
 * save records the choice in zone. While a camera is being added it returns at once; otherwise it
 * shows a blocking progress dialog and sends setting 18 through PurchaseApi or XmppSender,
 * depending on AppConfig.usePurchaseApi. Both callbacks end in onSaved. It dismisses the dialog,
 * and then either reports a failure with a toast and keeps the page open, or broadcasts the new
 * zone and returns it through finishWithZone.
 */
package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.privarex.privarex.R;

import java.util.HashMap;
import java.util.List;

/**
 * Picks a camera's time zone (extras src and timezone, the current one). The zone is sent to the
 * camera (setting 18) and handed back (action ResultActionTimezone) once the camera confirms it;
 * while a camera is being added ("AddCamera") it is only handed back.
 */
public class CameraSettingTimezoneEditActivity extends BaseActivity {
    private String src;
    /**
     * Last chosen zone id; onSaved and finishWithZone read it after the reply, so save sets it
     * before sending.
     */
    private String zone;
    /**
     * Non-null only while a save waits for the camera's answer.
     */
    private ProgressDialog progressDialog;

    /**
     * Both callbacks reduce their reply to one result code, 0 for success, and share onSaved.
     */
    private final PurchaseCallback purchaseCallback = new PurchaseCallback() {
        @Override
        public void onResult(String srcId, int type, int code, Object value, int result) {
            onSaved(result);
        }
    };

    private final XmppCallback xmppCallback = new XmppCallback() {
        @Override
        public void onResponse(String from, XmppMessage request, XmppResult result) {
            onSaved(result.getResultCode());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_camera_timezone);
        src = getIntent().getStringExtra("com.privarex.privarex.src");
        findViewById(R.id.time_zone_tv_back_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final List<HashMap<String, Object>> zones = TimeZoneUtils.getTimeZoneList(this, false);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new TimeZoneAdapter(this, zones));
        // The incoming value is converted to an id first so it can be compared with the KEY_ID of
        // each list entry.
        String current = TimeZoneUtils.toTimeZoneId(getIntent().getStringExtra("com.privarex.privarex.timezone"));
        // The loop has no break, so if several entries match, the last one is selected; with no
        // match the list stays at the top.
        for (int i = 0; i < zones.size(); i++) {
            if (String.valueOf(zones.get(i).get(TimeZoneUtils.KEY_ID)).equals(current)) {
                list.setSelection(i);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes zones directly because the adapter was built from the same
                // list.
                save(String.valueOf(zones.get(position).get(TimeZoneUtils.KEY_ID)));
            }
        });
    }

    private void save(String newZone) {
        zone = newZone;
        // While adding a camera, the choice is returned without contacting the camera or showing
        // progress.
        if (getIntent().getBooleanExtra("com.privarex.privarex.AddCamera", false)) {
            finishWithZone();
            return;
        }
        // The dialog is not cancelable, so the user waits for the reply before choosing again.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, false);
        if (AppConfig.usePurchaseApi) {
            PurchaseApi.setConfig(src, 18, zone, purchaseCallback);
        } else {
            XmppSender.send(src, new XmppRequest(1793, 18, zone), xmppCallback);
        }
    }

    private void onSaved(int result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The dialog is dismissed even if the page is already closing; after that, a closing page
        // does nothing more.
        if (isFinishing()) {
            return;
        }
        // On failure the page stays open so another zone can be picked.
        if (result != 0) {
            ScreenUtils.showToast(this, R.string.set_timezone_failed);
            return;
        }
        // Other listeners learn of the new zone through this broadcast, which sets ConfigResult to
        // true.
        Intent intent = new Intent("com.privarex.privarex.SetDeviceTimeZone");
        intent.putExtra("com.privarex.privarex.src", src);
        intent.putExtra("com.privarex.privarex.timezone", zone);
        intent.putExtra("com.privarex.privarex.ConfigResult", true);
        sendBroadcast(intent);
        ScreenUtils.showToast(this, R.string.set_timezone_success);
        finishWithZone();
    }

    private void finishWithZone() {
        // Also reached from the add-camera path, where save has just set zone.
        Intent data = new Intent("com.privarex.privarex.ResultActionTimezone");
        data.putExtra("com.privarex.privarex.src", src);
        data.putExtra("com.privarex.privarex.timezone", zone);
        setResult(RESULT_OK, data);
        finish();
    }
}
