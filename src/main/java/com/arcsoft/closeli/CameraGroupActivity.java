/*
 * Uses one layout with a group list and an editor. Rows of the group list match the groups field
 * by index, and rows of the multi-choice camera list match the cameras field by index. Cloud calls
 * run on plain threads. List changes go back through runOnUiThread, while setResult and finish are
 * called straight from the worker thread. Any operation other than edit or loading opens an empty
 * editor at once. The editing field tells save whether to send an existing group id or an empty
 * one.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraGroupManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraRef;
import com.arcsoft.closeli.database.GroupDao;
import com.arcsoft.closeli.event.EventMessage;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's camera groups ("groupOperationType": create, add, edit or loading). The groups are
 * fetched from the cloud and stored first; "loading" ends there. Create names a new group and picks
 * its cameras from the account's; edit lists the groups, and a tapped one is renamed, given other
 * cameras or deleted. A saved group is stored again from the cloud and handed back as "groupId".
 */
public class CameraGroupActivity extends BaseActivity {
    private final List<CameraGroup> groups = new ArrayList<CameraGroup>();
    private ArrayAdapter<String> adapter;
    /**
     * Copied once when the activity is built, so camera row i is always cameras.get(i) and cameras
     * added later are not offered.
     */
    private final List<CameraInfo> cameras = new ArrayList<CameraInfo>(CameraManager.getInstance().getCameras());
    private ListView cameraList;
    private EditText nameEdit;
    /** The group being edited; null for a new one. */
    private CameraGroup editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any operation other than edit, including loading or a missing extra, gets the add title.
        setTitle("edit".equals(getIntent().getStringExtra("groupOperationType")) ? R.string.group_edit : R.string.group_add);
        setContentView(R.layout.camera_group);
        ListView listView = (ListView) findViewById(R.id.group_lv_groups);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing groups by row position works because groups and adapter rows are
                // appended together, in the same order.
                edit(groups.get(position));
            }
        });
        nameEdit = (EditText) findViewById(R.id.group_et_name);
        cameraList = (ListView) findViewById(R.id.group_lv_cameras);
        ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        for (CameraInfo camera : cameras) {
            names.add(camera.getName());
        }
        cameraList.setAdapter(names);
        findViewById(R.id.group_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(nameEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.group_btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null name is how delete reaches save, so the checked cameras are sent along as
                // well.
                save(null);
            }
        });
        final String operation = getIntent().getStringExtra("groupOperationType");
        if (!"edit".equals(operation) && !"loading".equals(operation)) {
            edit(null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result means the fetch failed; the stored groups are then left untouched.
                List<CameraGroup> serverGroups = CameraGroupManager.loadServerGroups(AccountManager.getCurrentAccount());
                if (serverGroups != null) {
                    GroupDao.saveGroups(getContentResolver(), new ArrayList<CameraGroup>(serverGroups));
                }
                if ("loading".equals(operation)) {
                    if (serverGroups != null) {
                        // The event is posted only when fresh groups were stored, but the result
                        // is RESULT_OK either way.
                        EventBus.getDefault().post(new EventMessage(3));
                    }
                    setResult(RESULT_OK, new Intent());
                    finish();
                    return;
                }
                // Read back from the database rather than from serverGroups, so the list shows the
                // stored groups even when the fetch failed.
                final List<CameraGroup> stored = GroupDao.getGroups(getContentResolver());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // groups and adapter change only on the UI thread, which keeps their
                        // indices in step.
                        groups.addAll(stored);
                        for (CameraGroup group : stored) {
                            adapter.add(group.getName());
                        }
                    }
                });
            }
        }, "CameraGroupLoad").start();
    }

    /** Shows the editor for the group (null: a new one) with its name and cameras. */
    private void edit(CameraGroup group) {
        editing = group;
        findViewById(R.id.group_lv_groups).setVisibility(View.GONE);
        findViewById(R.id.group_ll_editor).setVisibility(View.VISIBLE);
        // Delete is hidden for a new group, since there is no id to delete.
        findViewById(R.id.group_btn_delete).setVisibility(group == null ? View.GONE : View.VISIBLE);
        nameEdit.setText(group == null ? "" : group.getName());
        for (int i = 0; i < cameras.size(); i++) {
            boolean in = false;
            // A camera is checked when any of the group's refs has the same src id, ignoring case;
            // a ref "AB12" checks a camera "ab12".
            for (CameraRef ref : group == null ? new ArrayList<CameraRef>() : group.getCameraRefs()) {
                in |= ref.getSrcId().equalsIgnoreCase(cameras.get(i).getSrcId());
            }
            cameraList.setItemChecked(i, in);
        }
    }

    /** Saves the group with that name and the checked cameras in the cloud, or deletes it (no name). */
    private void save(final String name) {
        final JSONArray details = new JSONArray();
        try {
            for (int i = 0; i < cameras.size(); i++) {
                if (cameraList.isItemChecked(i)) {
                    // Each checked camera becomes an object with a single deviceid key, so two
                    // checked cameras give an array of two such objects.
                    details.put(new JSONObject().put("deviceid", cameras.get(i).getSrcId()));
                }
            }
        } catch (org.json.JSONException e) {
            // On a JSON error nothing is sent and the editor stays open.
            return;
        }
        // Read on the UI thread before the worker starts, so the worker always uses the id of the
        // group that was open when save was pressed.
        final String groupId = editing == null ? "" : editing.getId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String account = AccountManager.getCurrentAccount();
                // A null result counts as failure and skips the reload; any other value becomes
                // the groupId extra.
                final String saved = CameraGroupManager.saveServerGroup(account, groupId, name, details.toString());
                List<CameraGroup> serverGroups = saved == null ? null : CameraGroupManager.loadServerGroups(account);
                // The activity finishes only when both the save and the reload succeed. A failure
                // in either keeps the editor open and shows the toast.
                if (serverGroups != null) {
                    GroupDao.saveGroups(getContentResolver(), new ArrayList<CameraGroup>(serverGroups));
                    setResult(RESULT_OK, new Intent().putExtra("groupId", saved));
                    finish();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CameraGroupActivity.this, R.string.group_save_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "CameraGroupSave").start();
    }
}
