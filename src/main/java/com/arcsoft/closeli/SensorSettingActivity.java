package com.arcsoft.closeli;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.scene.DeviceInfo2;
import com.arcsoft.closeli.scene.SceneManager;
import com.arcsoft.closeli.scene.SmartDevice;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensors of a camera's place (extras did, devicename): the smart devices of the gateway of
 * the camera's scene, as device management shows them under the camera; each sensor's name, its
 * type and whether it is on. A scene without a gateway has none.
 */
public class SensorSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_setting);
        ((TextView) findViewById(R.id.sensor_setting_title)).setText(
                getIntent().getStringExtra("com.privarex.privarex.devicename"));
        final String did = getIntent().getStringExtra("com.privarex.privarex.did");
        new BackgroundTask<Void, Void, List<SmartDevice>>() {
            @Override
            protected List<SmartDevice> doInBackground(Void... params) {
                CameraInfo camera = CameraManager.getInstance().getCamera(did);
                DeviceInfo2 gateway = camera == null ? null : SceneManager.getGatewayBySceneId(camera.getGatewayId());
                return gateway == null ? null : SceneManager.listSmartDevices(camera.getSceneId(), gateway.getDeviceId());
            }

            @Override
            protected void onPostExecute(List<SmartDevice> sensors) {
                ((ListView) findViewById(R.id.sensor_setting_list)).setAdapter(new SensorAdapter(
                        sensors == null ? new ArrayList<SmartDevice>() : sensors));
            }
        }.execute();
    }

    /** A row per sensor: its name, then its type and state. */
    private class SensorAdapter extends ArrayAdapter<SmartDevice> {
        SensorAdapter(List<SmartDevice> sensors) {
            super(SensorSettingActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, sensors);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            SmartDevice sensor = getItem(position);
            // Types "1" to "4" are named (temperature, water, door, motion); others show as they are.
            String type = sensor.deviceType.matches("[1-4]")
                    ? getResources().getStringArray(R.array.sensor_types)[Integer.parseInt(sensor.deviceType) - 1]
                    : sensor.deviceType;
            ((TextView) view.findViewById(android.R.id.text1)).setText(sensor.smartDeviceName);
            ((TextView) view.findViewById(android.R.id.text2)).setText(type + ", "
                    + getString(sensor.status == 1 ? R.string.device_status_on : R.string.device_status_off));
            return view;
        }
    }
}
