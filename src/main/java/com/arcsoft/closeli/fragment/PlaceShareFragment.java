/*
 * Shows a list of cameras as CameraEntry rows. onCreateView builds the adapter and then starts a
 * background load. That load refreshes CameraManager from the server and overlays the locally
 * stored state for the current user; then, on the main thread, it reconciles cameraItems with the
 * result and notifies the adapter. A progress dialog covers the load and swallows the back key
 * until dismissProgress runs.
 */
package com.arcsoft.closeli.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraComparator;
import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PlaceShareFragment extends BaseFragment {
	private ListView listView;
    PlaceShareAdapter adapter;
    /**
     * Entries keep their position and views across loads; only the camera inside each entry is
     * swapped.
     */
    ArrayList<CameraEntry> cameraItems= new ArrayList<CameraEntry> ();
    private String shareId = null;
    private ProgressDialog progressDialog = null;
	CameraManager cameraManager;
	private View rootView;

	@Override
	public Object getTitle() {
		return R.string.menu_place_share;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		rootView = inflater.inflate(R.layout.place_share_fragment, null);
		
		// initViews must come first, because the load started by initData ends with
		// adapter.notifyDataSetChanged.
		initViews();
		initData();

		return rootView;
	}

	private void initData() {
		// The account's username is the key for the local camera query in applyLocalCameras.
		shareId = AccountManager.username;
		cameraManager = CameraManager.getInstance();
		loadFromDatabase();
	}

	private void initViews() {
		adapter = new PlaceShareAdapter(this);
        listView = (ListView)rootView.findViewById(R.id.place_share_camera_list);
        listView.setAdapter(adapter);
	}


	private void applyLocalCameras(List<CameraInfo> list) {
		// If the server list is null or empty, or no local cameras are stored, the list is left
		// untouched and unsorted.
		if (list != null && list.size() > 0) {
			List<CameraInfo> localList = CameraDao.queryCameras(activity
					.getContentResolver(), shareId);
			if (localList.size() > 0)
				mergeCameras(list, localList);
		}
	}

	/**
	 * Local state and index are copied onto server cameras whose srcId matches exactly, and then
	 * the list is sorted with CameraComparator. Example: to = {A, B}, from = {B, C}: B takes the
	 * stored values, C is ignored, and A keeps its own. If to holds duplicate srcIds, only the
	 * last one gets the stored values.
	 */
	private void mergeCameras(List<CameraInfo> to, List<CameraInfo> from) {
		HashMap<String, CameraInfo> map = new HashMap<String, CameraInfo>();
		for (CameraInfo mc : to) {
			map.put(mc.getSrcId(), mc);
		}
		for (CameraInfo cc : from) {
			if (map.containsKey(cc.getSrcId())) {
				map.get(cc.getSrcId()).setLocalState(cc.getLocalState());
				map.get(cc.getSrcId()).setLocalIndex(cc.getLocalIndex());
			}
		}
		Collections.sort(to, new CameraComparator());
	}

	/**
	 * Worked example: entries {A, B, C} and caches {b, D}. b matches B ignoring case and replaces
	 * its camera, and D is appended, giving four entries. Because 4 differs from 2, A and C are
	 * removed, leaving {B, D}. New entries go to the end, so cameraItems need not follow the
	 * sorted order of caches.
	 */
	private void updateCameraEntries(List<CameraInfo> caches) {
		for (CameraInfo cc : caches) {
			boolean isFound = false;
			for (CameraEntry mc : cameraItems) {
				if (cc.getSrcId().equalsIgnoreCase(mc.camera.getSrcId())) {
					mc.camera = cc;
					isFound = true;
					break;
				}
			}
			if (!isFound)
				cameraItems.add(new CameraEntry(this, cc));
		}
		if (cameraItems.size() != caches.size()) {
			List<CameraEntry> tmp = new ArrayList<CameraEntry>();
			for (CameraEntry mc : cameraItems) {
				boolean isFound = false;
				for (CameraInfo cc : caches) {
					if (cc.getSrcId().equalsIgnoreCase(mc.camera.getSrcId())) {
						isFound = true;
					}
				}
				if (!isFound)
					tmp.add(mc);
			}
			cameraItems.removeAll(tmp);
		}

	}
	
	private void loadFromDatabase() {
		AppLog.info("PlaceShareFragment", "start GetCameraList from local DB");
		showProgress(null, getString(R.string.loading_message), false);
		new BackgroundTask(){

			@Override
			protected void onPostExecute(Object result) {
				onLocalCamerasLoaded((List<CameraInfo>)result);
			}
			
			@Override
			protected Object doInBackground(Object... params) {
				return loadLocalCameras((Void[]) params);
			}

			protected void onLocalCamerasLoaded(List<CameraInfo> localCaches) {
				dismissProgress();
				// A null result skips the entry update, but the dialog is still dismissed and the
				// adapter still notified.
				if (localCaches != null) {
					updateCameraEntries(localCaches);
					refreshCameraBlocks();
				}
				AppLog.info("PlaceShareFragment", "end GetCameraList from local DB");
				adapter.notifyDataSetChanged();
			}
			
			protected List<CameraInfo> loadLocalCameras(Void... arg0) {
				// Runs off the main thread: it refreshes CameraManager's list from the server,
				// then reads the list back and overlays local state.
				cameraManager.loadCamerasFromServer();
				ArrayList<CameraInfo> tmp = cameraManager.getCameras();
				applyLocalCameras(tmp);
				return tmp;
			}
			
			private void refreshCameraBlocks() {
				if (cameraItems != null) {
					for (CameraEntry mc : cameraItems) {
						mc.camera.refreshStatus(activity);
					}
				}
			}
		}.execute(new Void[0]);
	}
	
	private void showProgress(String title, String msg, boolean enableCancel) {
		// Any earlier dialog is dismissed first, so the field only ever refers to one dialog.
		dismissProgress();
		progressDialog = ProgressDialog.show(activity, title, msg, true, true);
		progressDialog.setCancelable(false);
		progressDialog
				.setIndeterminateDrawable(getResources().getDrawable(
						R.drawable.loading_anim_large));
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
				// Only the first back event is swallowed; repeats fall through, but the dialog was
				// already made non-cancelable above.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return true;// Disable back button when loading
				}
				return false;
			}
		});
	}

	final void dismissProgress() {
		// While the activity is null or destroyed, nothing is dismissed and the field stays set.
		if (activity != null && !activity.isDestroyed() && progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
