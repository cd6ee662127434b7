/*
 * Lists the user's cameras so that one can be picked to open a service plan screen. onCreateView
 * takes the camera list from CameraManager and then builds the list view, whose CameraAdapter
 * reads the cameras field directly. A tap maps the list position back to a camera and starts the
 * plan activity that the product settings select.
 */
package com.arcsoft.closeli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.camera.CameraManager;
import com.privarex.privarex.R;

import java.util.List;

public class MyServiceFragment extends BaseFragment {
	/**
	 * Read by CameraAdapter on every call; a null value means an empty list.
	 */
	List<CameraInfo> cameras;
	private View rootView;
	
	@Override
	public Object getTitle() {
		return R.string.menu_my_service;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_service, null);
		// Loaded first, so the list is already in place when the adapter is attached.
		loadCameras();
		setupListView();
		return rootView;
	}

	private void setupListView() {
		ListView listView = (ListView) rootView.findViewById(R.id.my_service_lv_camera);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header view
				CameraInfo cam = cameras.get(position - 1);
				openServicePlan(cam);
			}
		});
		
		// The header and footer are blank grey spacers of page-header height. They are added with
		// isSelectable set to false, so tapping them gives no item click; the header still shifts
		// every camera's position up by one.
		View headerView = new View(context);
		headerView.setBackgroundColor(context.getResources().getColor(
				R.color.clr_grey_24));
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, context.getResources()
						.getDimensionPixelOffset(R.dimen.page_header_height)));
		listView.setHeaderDividersEnabled(true);
		listView.addHeaderView(headerView, null, false);
		View footerView = new View(context);
		footerView.setBackgroundColor(context.getResources().getColor(
				R.color.clr_grey_24));
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, context.getResources()
						.getDimensionPixelOffset(R.dimen.page_header_height)));
		listView.addFooterView(footerView, null, false);
		// The header and footer are added before setAdapter, which older platform versions
		// require.
		listView.setAdapter(new CameraAdapter(this));
	}

	private void loadCameras() {
		CameraManager cameraManager = com.arcsoft.closeli.camera.CameraManager.getInstance();
		// Loaded only once per view creation; the adapter sees whatever list getCameras returned
		// here.
		cameras = cameraManager.getCameras();
	}
	
	@Override
	public String getPageName()
	{
		return "myService";
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed and leaves the fragment. The cast throws if the host activity does
		// not implement FragmentVisibilityListener.
		FragmentVisibilityListener listener = (FragmentVisibilityListener) getActivity();
		exitFragment(listener, true );
		return true;
	
	}
	
	/**
	 * The Privarex product takes precedence over hemuDvrPurchase. Every branch passes the same src
	 * and did extras.
	 */
	private void openServicePlan(CameraInfo cam) {
		// Every branch below assigns intent, so the null start value never reaches startActivity.
		Intent intent = null;
		if (AppConfig.productType == ProductType.Privarex) {
			Intent activityIntent = new Intent(activity,
					PrivarexServiceActivity.class);
			activityIntent.putExtra("com.privarex.privarex.src", cam.getSrcId());
			activityIntent
					.putExtra("com.privarex.privarex.did", cam.getDeviceId());
			intent = activityIntent;
		} else if(AppConfig.hemuDvrPurchase) {
			intent = new Intent(activity,HemuDVRPlanPurchaseActivity.class);
			intent.putExtra("com.privarex.privarex.src", cam.getSrcId());
			intent.putExtra("com.privarex.privarex.did", cam.getDeviceId());
		} else {
			intent = new Intent(activity,DVRPlanActivity.class);
			intent.putExtra("com.privarex.privarex.src", cam.getSrcId());
			intent.putExtra("com.privarex.privarex.did", cam.getDeviceId());
		}

		
		activity.startActivity(intent);
	}
}
