/*
 * Lists every device grouped by scene and lets the user open or delete entries. loadDevices
 * fetches the scene list in a BackgroundTask, and updateDeviceGroups turns each scene into a
 * Section: one header device, an optional footer device and plain items. A tap opens a detail URL
 * in SmartSuiteSettingsActivity. A long press asks for confirmation and deletes on a worker
 * thread. Section changes and the refresh message both go through handler, which calls
 * notifyDataSetChanged and dismisses the progress dialog.
 */
package com.arcsoft.closeli.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.SmartSuiteSettingsActivity;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseUrlBuilder;
import com.arcsoft.closeli.scene.DeviceInfo2;
import com.arcsoft.closeli.scene.SceneInfo;
import com.arcsoft.closeli.scene.SceneManager;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.privarex.widget.GroupTipsDialogBuilder;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有设备管理页面
 */
public class AllDeviceManageFragment extends BaseFragment {

    private final String logTag = "AllDeviceManageFragment";
    /**
     * Device type codes: 90000 marks a section header and 40000 a purchase footer. Headers cannot
     * be deleted, and footers do not open a detail page.
     */
    private final String deviceTypeCode = "90000";
    private final String purchaseTypeCode = "40000";
    private final int refreshMessageWhat = 1;

    private View rootView;
    private ProgressDialog progressDialog;

    ArrayList<Section> deviceGroups;
    SectionAdapter adapter;

    /**
     * Created with the default constructor in a field initializer, so it uses the creating
     * thread's looper. It handles only refreshMessageWhat, which refreshes the adapter and
     * dismisses the progress dialog.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case refreshMessageWhat:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                dismissProgressDialog();
                break;
            }
        }
    };

    @Override
    public String getPageName() {
        return "allDeviceManage";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.all_device_manage, null);

        // initAdapter starts the load before the list view is set up. The fetched result is
        // applied later, in onPostExecute.
        initAdapter();
        setupListView();

        return rootView;
    }

    private void setupListView() {
        ListView listView = (ListView) rootView.findViewById(R.id.all_device_manage_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    private void initAdapter() {
        loadDevices();

        // updateDeviceGroups refills this same list object rather than replacing it, so the
        // adapter built on it keeps referring to the data that gets updated.
        deviceGroups = new ArrayList<Section>();
        adapter = new SectionAdapter(this, deviceGroups);
    }

    /**
     * Shows progress and fetches scenes off the UI thread. If the fetch fails, the list is left
     * unchanged, but the refresh message still goes out so the progress dialog is closed.
     */
    private void loadDevices() {
        showProgressDialog();
        new BackgroundTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return fetchDeviceList((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleDeviceList((List<SceneInfo>) result);
            }

            protected List<SceneInfo> fetchDeviceList(Void... params) {
                List<SceneInfo> sceneInfos = null;
                try {
                    sceneInfos = SceneManager.listSceneInfos();
                } catch (Exception ex) {
                    // An exception is only logged, so the fetch returns null and no sections are
                    // rebuilt.
                    AppLog.info(logTag, String.format("load all device list failed: %s", ex.getMessage()));
                }

                return sceneInfos;
            }

            protected void handleDeviceList(List<SceneInfo> sceneInfos) {
                if (sceneInfos != null) {
                    updateDeviceGroups(sceneInfos);
                }

                handler.sendEmptyMessage(refreshMessageWhat);
            }

        }.execute(new Void[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        exitFragment((FragmentVisibilityListener) getActivity(), true);
        return true;
    }

    /**
     * Creates the progress dialog once, or shows the existing one again. It is made non-cancelable
     * right after creation.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.connecting_message), true, true);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        } else {
            progressDialog.show();
        }
    }

    /**
     * If dismiss throws, the error is logged and printed, and progressDialog stays set instead of
     * being cleared.
     */
    final void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            AppLog.warn(logTag, "dismiss progress circle occur unexpected error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * viewType counts days back from now and becomes the timestamp in the detail URL. Purchase
     * footers are ignored, and so is an empty URL.
     */
    private void openDeviceDetail(int viewType, DeviceInfo2 deviceInfo) {
        if (null == deviceInfo) {
            return;
        }
        
        if (deviceInfo.type.equals(purchaseTypeCode)) {
            return;
        }

        // The 24L literal makes this long arithmetic. For example, viewType 7 subtracts
        // 604,800,000 ms, while int math would overflow from viewType 25 upward (25 × 86,400,000 =
        // 2,160,000,000).
        long timestamp = System.currentTimeMillis() - viewType * 24L * 60 * 60 * 1000;
        String deviceMsgDetail = PurchaseUrlBuilder.buildDetailUrl(deviceInfo.type, deviceInfo.id, String.valueOf(timestamp), deviceInfo.extra);
        AppLog.debug(logTag, "deviceMsgDetail:" + deviceMsgDetail);
        if (!TextUtils.isEmpty(deviceMsgDetail)) {
            Intent intent = new Intent(context, SmartSuiteSettingsActivity.class);
            intent.putExtra("com.privarex.privarex..url", deviceMsgDetail);
            // Only header devices also pass their id as the "src" extra.
            if (deviceInfo.type.equals(deviceTypeCode)) {
                intent.putExtra("com.privarex.privarex.src", deviceInfo.id);
            }
            activity.startActivity(intent);
        } else {
            AppLog.debug(logTag, "deviceMsgDetail is null");
        }
    }
    
    /**
     * Header devices cannot be deleted. Footers and plain items get a confirmation dialog naming
     * the device, and confirming calls deleteDevice.
     */
    private void confirmDeleteDevice(final DeviceInfo2 deviceInfo, final int groupID) {
        if (null == deviceInfo) {
            return;
        }
        
        if (deviceInfo.type.equals(deviceTypeCode)) {
            return;
        }
        
        GroupTipsDialogBuilder deleteDialogBuilder = new GroupTipsDialogBuilder(getContext());
        deleteDialogBuilder.setTitle(R.string.add_sensor_tips)
                .setMessage(getString(R.string.device_manage_confirm_delete, deviceInfo.name))
                .setPositiveButton(R.string.device_manage_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDevice(deviceInfo, groupID);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        deleteDialogBuilder.create().show();
    }
    
    /**
     * Runs on a worker thread. groupID is the section index, and the section change is posted to
     * handler before the refresh.
     */
    private void deleteDevice(final DeviceInfo2 deviceInfo, final int groupID) {
        showProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A result of 0 means success for either branch. Any other value leaves the
                // section unchanged, but the refresh still runs.
                int result = -1;
                if (deviceInfo.type.equals(purchaseTypeCode)) {
                    String sessionID = AccountManager.getSessionId();
                    String token = deviceInfo.id;
                    // A purchase footer is deleted through the purchase API, with its id passed as
                    // the token. Success resets that device in its section.
                    result = PurchaseApi.deleteDevice(sessionID, token);
                    
                    if (result == 0) {
                        // The section change is posted to the same handler as the later refresh
                        // message, so it runs on the UI thread before notifyDataSetChanged.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (deviceGroups != null) {
                                    deviceGroups.get(groupID).reset(deviceInfo);
                                }
                            }
                        });
                    }
                } else {
                    // For other devices, a 0 from SceneManager.getDeviceCount for this id leads to
                    // removing the item from its section.
                    result = SceneManager.getDeviceCount(deviceInfo.id);
                    if (result == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (deviceGroups != null) {
                                    deviceGroups.get(groupID).removeItem(deviceInfo);
                                }
                            }
                        });
                    }
                }
                
                // Sent on every outcome, so the progress dialog always closes.
                handler.sendEmptyMessage(refreshMessageWhat);
                AppLog.info(logTag, String.format("delete device result=[%s]", result));
            }
            
        }).start();
    }

    /**
     * Bounds-checks the position before asking the adapter for the section's view type and the
     * device.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            if (null != adapter && position >= 0 && position < adapter.getCount()) {
                openDeviceDetail(adapter.getSectionViewType(position), adapter.getDeviceAt(position));
            }
        }
    };
    
    /**
     * Always returns true, which consumes the long press so the normal click does not also fire.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
            if (null != adapter) {
                confirmDeleteDevice(adapter.getDeviceAt(position), adapter.getSectionIndex(position));
            }
            
            return true;
        }
    };

    /**
     * Rebuilds all sections from scratch. Scenes with no devices are skipped, and for repeated
     * header or footer types the last one wins. For example, a scene with a 90000 device A, a
     * device B of another type and a 40000 device C becomes header A, item B and footer C.
     */
    private void updateDeviceGroups(List<SceneInfo> sceneInfos) {

        if (sceneInfos != null) {
            deviceGroups.clear();
            for (SceneInfo sceneInfo : sceneInfos) {
                List<DeviceInfo2> deviceInfos = sceneInfo.getDevices();
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    Section sectionInfo = new Section(this);
                    for (DeviceInfo2 deviceInfo : deviceInfos) {
                        String deviceType = deviceInfo.type;
                        if (deviceType.equals(deviceTypeCode)) {
                            sectionInfo.setHeader(deviceInfo);
                            sectionInfo.setViewType(deviceInfo.viewType);
                        } else if (deviceType.equals(purchaseTypeCode)) {
                            sectionInfo.setFooter(deviceInfo);
                        } else {
                            sectionInfo.addItem(deviceInfo);
                        }
                    }

                    // A section without a header device is dropped, even if it has items or a
                    // footer.
                    if (sectionInfo.getHeader() != null) {
                        deviceGroups.add(sectionInfo);
                    }
                } else {
                    AppLog.info(logTag, "current scene device list is null");
                }
            }
        }
    }

    @Override
    public Object getTitle() {
        return R.string.all_device;
    }
}
