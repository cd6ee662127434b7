/*
 * Supplies three fixed rows to a list in CameraSettingNotificationActivity, one for each
 * notification time summary string. getItem returns the position itself, and getItemId is always
 * 0.
 */
package com.arcsoft.closeli.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.privarex.privarex.R;

class NotificationTimeAdapter extends BaseAdapter {
	
	final CameraSettingNotificationActivity activity;
	
	/**
	 * The length of three sets getCount.
	 */
	public final String[] summaries = new String[3];
	
	NotificationTimeAdapter(CameraSettingNotificationActivity activity) {
		this.activity = activity;
		summaries[0] = activity.getString(R.string.notification_summary_time1);
		summaries[1] = activity.getString(R.string.notification_summary_time2);
		summaries[2] = activity.getString(R.string.notification_summary_time3);
	}

	@Override
	public int getCount() {
		return summaries.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated from the video quality list item layout on each call, and only its
		// title text is set.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.camera_setting_video_quality_list_item, null);
		CheckedTextView ctv_title = (CheckedTextView) view.findViewById(R.id.video_quality_tv_title);
		ctv_title.setText(summaries[position]);
		return view;
	}
}
