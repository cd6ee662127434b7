package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.arcsoft.closeli.utils.TimeZoneUtils;

import java.util.HashMap;
import java.util.List;

/** The time zones of TimeZoneUtils.getTimeZoneList, a row each: the zone's name and its GMT offset. */
class TimeZoneAdapter extends SimpleAdapter {

    TimeZoneAdapter(Context context, List<HashMap<String, Object>> zones) {
        super(context, zones, android.R.layout.simple_list_item_2,
                new String[]{TimeZoneUtils.KEY_NAME, TimeZoneUtils.KEY_GMT}, new int[]{android.R.id.text1, android.R.id.text2});
    }

    TimeZoneAdapter(Context context) {
        this(context, TimeZoneUtils.getTimeZoneList(context, false));
    }
}
