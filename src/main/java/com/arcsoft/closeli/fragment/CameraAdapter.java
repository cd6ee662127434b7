/*
 * Supplies rows for MyServiceFragment's ListView. It reads the fragment's cameras field on every
 * call instead of keeping its own list.
 */
package com.arcsoft.closeli.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.privarex.R;

class CameraAdapter extends BaseAdapter {
	final MyServiceFragment myServiceFragment;

	CameraAdapter(MyServiceFragment myServiceFragment) {
		this.myServiceFragment = myServiceFragment;
	}

	@Override
	public Object getItem(int pos) {
		return getCamera(pos);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is only asked for positions that lie inside the
		// list.
		return myServiceFragment.cameras != null ? myServiceFragment.cameras.size() : 0;
	}

	public CameraInfo getCamera(int pos) {
		return myServiceFragment.cameras != null ? myServiceFragment.cameras.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		// Positions here do not include the ListView header, which is why MyServiceFragment shifts
		// clicked positions by one.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(myServiceFragment.getContext());
			view = layoutInflater.inflate(R.layout.device_manage_item_layout,
					null);
		}
		CameraInfo camera = myServiceFragment.cameras.get(pos);
		TextView txtView = ((TextView) view.findViewById(R.id.item_tv_name));
		txtView.setText(camera.getName());
		// Drawables and status text are cleared on every bind, so a recycled row shows nothing
		// left over from a previous camera.
		txtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		((TextView) view.findViewById(R.id.item_tv_status)).setText("");
		return view;
	}
}
