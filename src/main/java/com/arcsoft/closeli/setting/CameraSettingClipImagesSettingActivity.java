/*
 * Shows a status switch and a single-choice list of the levels the caller sends. Both the title
 * tap and the back key go through close, which always returns RESULT_OK with the switch state and
 * the chosen level text.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.privarex.R;

import java.util.ArrayList;

/**
 * The camera's timed images: on or off, and how often (one of the levels the caller hands in).
 * Leaving gives back the choice under "com.privarex.privarex.ResultActionClipImage".
 */
public class CameraSettingClipImagesSettingActivity extends BaseActivity {
    private SettingsSwitch statusSwitch;
    private ListView levelList;
    private ArrayList<String> levels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_images_setting);
        Intent intent = getIntent();
        // The key must match, letter for letter, the one the caller uses. A missing list becomes
        // an empty one.
        levels = intent.getStringArrayListExtra("com.privarex.privarex.Setting_clip_image_levles");
        if (levels == null) {
            levels = new ArrayList<String>();
        }
        statusSwitch = (SettingsSwitch) findViewById(R.id.clip_images_setting_ss_status);
        statusSwitch.setChecked(intent.getBooleanExtra("com.privarex.privarex.Setting_clip_image_status", false));
        levelList = (ListView) findViewById(R.id.clip_images_setting_lv_levels);
        levelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        levelList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, levels));
        // indexOf returns -1 when the current level is missing or not in the list.
        levelList.setItemChecked(levels.indexOf(intent.getStringExtra("com.privarex.privarex.Setting_clip_image_current_level")), true);
        findViewById(R.id.clip_images_setting_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over so that leaving always returns the choice instead of cancelling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        Intent result = new Intent("com.privarex.privarex.ResultActionClipImage");
        result.putExtra("com.privarex.privarex.Setting_clip_image_status", statusSwitch.isChecked());
        int level = levelList.getCheckedItemPosition();
        // When nothing is checked the position is -1, and null is returned as the level. For
        // example, levels ["a", "b"] with position 1 return "b".
        result.putExtra("com.privarex.privarex.Setting_clip_image_current_level", level >= 0 && level < levels.size() ? levels.get(level) : null);
        setResult(RESULT_OK, result);
        finish();
    }
}
