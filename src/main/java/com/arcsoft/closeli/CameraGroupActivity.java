package com.arcsoft.closeli;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraGroupManager;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.database.GroupDao;
import com.arcsoft.closeli.event.EventMessage;
import com.arcsoft.closeli.utils.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's camera groups ("groupOperationType": create, add, edit or loading). The groups are
 * fetched from the cloud and stored first; "loading" ends there, otherwise a tapped group is handed
 * back as "groupId".
 */
public class CameraGroupActivity extends BaseActivity {
    private final List<CameraGroup> groups = new ArrayList<CameraGroup>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("groupOperationType"));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("groupId", groups.get(position).getId()));
                finish();
            }
        });
        setContentView(listView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CameraGroup> serverGroups = CameraGroupManager.loadServerGroups(AccountManager.getCurrentAccount());
                if (serverGroups != null) {
                    GroupDao.saveGroups(getContentResolver(), new ArrayList<CameraGroup>(serverGroups));
                }
                if ("loading".equals(getIntent().getStringExtra("groupOperationType"))) {
                    if (serverGroups != null) {
                        EventBus.getDefault().post(new EventMessage(3));
                    }
                    setResult(RESULT_OK, new Intent());
                    finish();
                    return;
                }
                final List<CameraGroup> stored = GroupDao.getGroups(getContentResolver());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groups.addAll(stored);
                        for (CameraGroup group : stored) {
                            adapter.add(group.getName());
                        }
                    }
                });
            }
        }, "CameraGroupLoad").start();
    }
}
