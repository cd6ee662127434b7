package com.arcsoft.closeli.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

import java.io.File;
import java.util.Arrays;

/**
 * The recordings downloaded to this device (DownloadService's folder), by name; a tap plays one.
 */
public class DownloadActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_mydownloads);
        File[] files = DownloadService.getDownloadDir().listFiles();
        final File[] videos = files != null ? files : new File[0];
        Arrays.sort(videos);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (File video : videos) {
            adapter.add(video.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(videos[position]), "video/mp4");
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
