package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * The events screen of one camera, in its plainest form: it shows the camera handed in (src) and
 * the time the events are shown from (CameraTime).
 */
public class EventsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String src = getIntent().getStringExtra("com.privarex.privarex.src");
        long time = getIntent().getLongExtra("com.privarex.privarex.CameraTime", System.currentTimeMillis());
        TextView view = new TextView(this);
        view.setText(src + "\n"
                + DateFormat.getDateTimeInstance().format(new Date(time)));
        setContentView(view);
    }
}
