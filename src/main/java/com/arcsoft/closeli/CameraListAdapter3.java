/*
 * Groups the host page's camera slots into expandable sections keyed by company id and draws one
 * row per camera in a list or large layout. refreshGroups reads the latest filter record through
 * CameraCursors, merges the current account's slots into the existing groups, and prunes cameras
 * that fail the filter and groups left empty. It then sorts the groups, notifies the list, and
 * replays each group's stored expansion flag onto the host's list view. Scroll callbacks record
 * the visible flat range; when scrolling settles, refreshVisibleCameras gathers the cameras in and
 * around that range, hands them to the host, and swaps the host's image task map for the visible
 * one. Follow and unfollow clicks go through AccountManager, and a successful result updates the
 * item, redraws the list and writes the state through CameraDao.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.SmbInfo;
import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.database.NamedItemComparator;
import com.arcsoft.closeli.database.UserDataDbAdapter;
import com.arcsoft.closeli.online.CameraManager;
import com.arcsoft.closeli.smb.AccountManager;
import com.arcsoft.closeli.smb.CameraCursors;
import com.arcsoft.closeli.smb.DeleteFollowCallback;
import com.arcsoft.closeli.smb.FollowCallback;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.websocket.ImageTask;
import com.arcsoft.closeli.widget.CameraExpandableListView;
import com.arcsoft.closeli.widget.PinnedHeaderAdapter;
import com.arcsoft.closeli.widget.PinnedHeaderExpandaleListView;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.Collections;

class CameraListAdapter3 extends BaseExpandableListAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {

	/**
	 * Page that owns the camera slots, the expandable list view, both image task maps and the
	 * loading dialogs; the adapter reads and changes all of these directly.
	 */
	private final MainPhonePage host;
	private final LayoutInflater inflater;
	/**
	 * One entry per company id. After refreshGroups the list is sorted by NamedItemComparator, and
	 * its indices are the adapter's group positions.
	 */
	private final ArrayList<CameraGroup> groups;
	
	/**
	 * Flat list positions from the last onScroll call; lastVisible is inclusive. They feed
	 * host.updatePreviewTask and refreshVisibleCameras.
	 */
	private int firstVisible, lastVisible, totalItems;
	// -1 so that the first idle state also refreshes the visible cameras
	private int scrollState = -1;

	public CameraListAdapter3(MainPhonePage host) {
		this.host = host;
		inflater = LayoutInflater.from(host.mActivity);
		groups = new ArrayList<CameraGroup>();
	}

	/**
	 * 加载组
	 */
	public void refreshGroups() {
		// With no filter row, mode 1 stays in force and keeps every camera of the current account.
		// Otherwise the last row supplies the mode (record type) and the value that cameras are
		// compared to.
		int currentAccountId = AccountManager.getInstance().getUserId();
		Cursor cursor = CameraCursors.queryCameras(host.mActivity.getContentResolver(), currentAccountId, 2);
		int showsrol = 1;
		int vISCOMID = -1;
		if (cursor.getCount() > 0) {
			if(cursor.moveToLast()){
				SmbInfo info = UserDataDbAdapter.cursorToUserData(cursor);
				showsrol = info.getRecordType();
				vISCOMID = info.getRecordValue();
			}
		}
		// The cursor is closed before groups are touched, so nothing below depends on it.
		cursor.close();
		
		
		// add
		for (CameraSlot slot : host.mCameraSlots) {
			// Only slots owned by the signed-in account are merged. Existing groups are updated in
			// place rather than rebuilt; clearGroups is the only way to start from empty.
			if(slot.camera.getDeviceInfo().getOwnerId()!=currentAccountId){
				continue;
			}
			addCameraToGroup(slot);
		}
		
		
		ArrayList<Integer> removeIndex = new ArrayList<Integer>();
		for (CameraGroup group : groups) {
			ArrayList<CameraSlot> childs = group.getCameras();
			// Walking backwards stores indices in descending order. Removing them in that order
			// never shifts an index still waiting: for [5, 2], removing 5 first leaves index 2
			// pointing at the same camera.
			for (int i = (childs.size() - 1); i >= 0; i--) {
				CameraInfo cameraItem = childs.get(i).camera;
				if(cameraItem.getDeviceInfo().getOwnerId()!=currentAccountId){
					removeIndex.add(i);
				}else{
					// Mode 2 keeps cameras whose scope equals the value, 3 compares scope id, 4
					// compares account, and 7 compares company id. Any other mode except 1 checks
					// the owner id, and only when the account id is positive.
					if(showsrol!=1){
						if(showsrol == 2){
							if (cameraItem.getDeviceInfo().getScope() != vISCOMID) {
								removeIndex.add(i);
							}
						}
						else if(showsrol == 3){
							if (cameraItem.getDeviceInfo().getScopeId() != vISCOMID) {
								removeIndex.add(i);
							}
						}
						else if(showsrol == 4){
							if (cameraItem.getDeviceInfo().getAccount() != vISCOMID) {
								removeIndex.add(i);
							}
						}
						else if(showsrol == 7){
							if (cameraItem.getDeviceInfo().getCompanyId() != vISCOMID) {
								removeIndex.add(i);
							}
						}
						else{
							if (currentAccountId > 0) {
								if(cameraItem.getDeviceInfo().getOwnerId()!=currentAccountId){
									removeIndex.add(i);
								}
							}	
						}
					}
				}
			}
			for (Integer index : removeIndex) {
				// intValue() selects List.remove(int), removal by position; passing the Integer
				// itself would call remove(Object) and remove by equality instead.
				childs.remove(index.intValue());
			}
			// Cleared after each group so the same list can hold the next group's indices, and
			// later the indices of groups to drop.
			removeIndex.clear();
		}
		
		// filter group
		for (int i = groups.size() - 1; i >= 0; i--) {
			CameraGroup group = groups.get(i);
			ArrayList<CameraSlot> childs = group.getCameras();
			if (childs.size() == 0) {
				removeIndex.add(i);
			}
		}
		
		//remove
		for (Integer index : removeIndex) {
			groups.remove(index.intValue());
		}

		// Sorting changes group positions, so the notify and the replay of expansion flags both
		// come after it and see the final order.
		Collections.sort(groups, new NamedItemComparator());
		
		notifyDataSetChanged();
		expandOrCollapseGroups();
	}
	
	/**
	 * Finds the group whose id equals the camera's company id. A camera with a matching uid (case
	 * ignored) only has its CameraInfo replaced inside the existing slot; otherwise the slot is
	 * appended. If no group has that id, a new group is created. Example: uid "abc" already listed
	 * in group 7 gets fresh info, and no duplicate row appears.
	 */
	private void addCameraToGroup(CameraSlot slot) {
		boolean isAdded = false;
		for (int i = 0; i < groups.size(); i++) {
			CameraGroup group = groups.get(i);
			if (slot.camera.getDeviceInfo().getCompanyId() == group.getId()) {
				boolean containsCamera = false;
				ArrayList<CameraSlot> devices = group.getCameras();
				for (CameraSlot device : devices) {
					if (device.camera.getUid().equalsIgnoreCase(slot.camera.getUid())) {
						device.camera = slot.camera;
						containsCamera = true;
						break;
					}
				}
				if(!containsCamera){
					group.addCamera(slot);
				}
				isAdded = true;
				break;
			}
		}
		if (!isAdded) {
			createGroup(slot);
		}
	}

	/**
	 * The group takes its id from the camera's company id and its title from the device title, and
	 * starts with this one slot.
	 */
	private void createGroup(CameraSlot slot) {
		CameraGroup cameraGroup = new CameraGroup();
		cameraGroup.setId(slot.camera.getDeviceInfo().getCompanyId());
		cameraGroup.setTitle(slot.camera.getDeviceInfo().getTitle());
		cameraGroup.addCamera(slot);
		groups.add(cameraGroup);
	}
	
	/**
	 * The list view tracks expansion by position, which moves when groups are sorted or pruned, so
	 * each group's own flag is pushed back onto the view by index.
	 */
	public void expandOrCollapseGroups() {
		if (getGroupCount() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				CameraGroup cameraGroup = groups.get(i);
				if (cameraGroup.isExpanded()) {
					host.mCameraExpandableListView.expandGroup(i);
				} else {
					host.mCameraExpandableListView.collapseGroup(i);
				}
			}
		}
	}

	/**
	 * Records the flag only, and ignores out-of-range positions; the list view changes on the next
	 * expandOrCollapseGroups call.
	 */
	public void setGroupExpanded(int groupPosition, boolean expanded) {
		if (groupPosition < groups.size() && groupPosition >= 0) {
			CameraGroup cameraGroup = groups.get(groupPosition);
			cameraGroup.setExpanded(expanded);
		}
	}
	
	/**
	 * Reaches only cameras currently in groups, not host slots that the filter excluded.
	 */
	public void stopCameraUpdates() {
		for (CameraGroup group : groups) {
			for (CameraSlot slot : group.getCameras()) {
				slot.camera.stopUpdate();
			}
		}
	}

	/**
	 * The next refreshGroups starts from empty groups, so stored expansion flags are lost.
	 */
	public void clearGroups() {
		this.groups.clear();
	}

	public void enableAllCameras() {
		for (CameraGroup group : groups) {
			for (CameraSlot slot : group.getCameras()) {
				slot.camera.setEnabled(true);
			}
		}
	}

	// --- Adapter ------------------
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An out-of-range group position yields null from getGroupItem, which gives zero children
		// here.
		CameraGroup item = (CameraGroup)getGroup(groupPosition);
		if (item != null) {
			return item.getCameras().size();
		}
		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}
	
	/**
	 * Only the group position is range-checked here; the child position goes unchecked to
	 * CameraGroup.getCamera.
	 */
	public CameraSlot getChildItem(int groupPosition, int childPosition) {
		CameraGroup item = (CameraGroup)getGroup(groupPosition);
		if (item != null) {
			return item.getCamera(childPosition);
		}
		return null;
	}
	
	public CameraGroup getGroupItem(int groupPosition) {
		if (groupPosition < groups.size() && groupPosition >= 0) {
			return groups.get(groupPosition);
		}
		return null;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which change whenever refreshGroups prunes or re-sorts; this is
		// why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is never reused: each call inflates a fresh view. Out-of-range positions
		// return null.
		View view = null;
		CameraGroup item = getGroupItem(groupPosition);
		if (item != null) {
			// The HemuPro product uses a disabled header layout with no title or arrow set; every
			// other product shows the title and an arrow that matches isExpanded.
			if (AppConfig.productType == ProductType.HemuPro) {
				view = inflater.inflate(R.layout.smb_camera_list_item_group, null);
				view.setEnabled(false);
			} else {
				view = inflater.inflate(R.layout.camera_list_item_group, null);
				((TextView) view.findViewById(R.id.camera_group_tv_title)).setText(item.getTitle());
				if (isExpanded) {
					((ImageView) view.findViewById(R.id.camera_group_iv_arrow)).setBackgroundResource(R.drawable.btn_group_ecllapse_style);
				} else {
					((ImageView) view.findViewById(R.id.camera_group_iv_arrow)).setBackgroundResource(R.drawable.btn_group_expand_style);
				}
			}
			
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		// Each call inflates a new row, so every visibility and icon below starts from the
		// layout's defaults, not from an earlier binding.
		final CameraInfo item = getChildItem(groupPosition, childPosition).camera;
		if (item == null){
			return null;
		}
		
		AppLog.debug("---testonline", String.format("srcId=[%s], online=[%s], item=[%s]", item.getUid(),CameraManager.isCameraOnline(item.getUid()),item));
		// Camera list type 0 selects the small list row; any other value selects the large row.
		if (host.mCameraExpandableListView.getCameraListType() == 0) {
			// list view
			view = inflater.inflate(R.layout.camera_list_item_small, null);
			final View thumbAreaView = view.findViewById(R.id.camera_item_rl_thumbnail_area);
			int marginLeft = host.getResources().getDimensionPixelSize(R.dimen.camera_item_small_margin_left);
			// The thumbnail area is two fifths of the screen width after the left margin. Example:
			// a 1080 px screen with a 40 px margin gives (1080 - 40) * 2 / 5 = 416 px.
			int thumbAreaWidth = (ScreenUtils.getScreenWidth(host.mActivity) - marginLeft) * 2 / 5;			
			
			if (thumbAreaWidth > 0) {
				AppLog.debug("ThumbnailTest", "thumbnail_area_width: " + thumbAreaWidth);
				ViewGroup.LayoutParams layoutParams = thumbAreaView.getLayoutParams();
				layoutParams.width = thumbAreaWidth;
				
				Bitmap thumbnail = item.getThumbnail();
				if (thumbnail != null) {
					int w = thumbnail.getWidth();
					int h = thumbnail.getHeight();
					// Height follows the bitmap's aspect ratio, with multiplication before the
					// integer division to keep precision. A 640x480 thumbnail gives 416 * 480 /
					// 640 = 312; with no bitmap, 16:9 gives 416 * 9 / 16 = 234.
					layoutParams.height = thumbAreaWidth * h / w;
				} else {
					layoutParams.height = thumbAreaWidth * 9 / 16;
				}
				
				thumbAreaView.setLayoutParams(layoutParams);
			}
			
		} else {
			// large view
			view = inflater.inflate(R.layout.camera_list_item_large, null);
			
			view.findViewById(R.id.camera_item_v_clip_divider).setVisibility(View.GONE);
			final View thumbAreaView = view.findViewById(R.id.camera_item_rl_thumbnail_area);
			int marginHorizontal = host.getResources().getDimensionPixelSize(R.dimen.camera_item_large_margin_horizontal);
			int strokeWidth = host.getResources().getDimensionPixelSize(R.dimen.camera_item_large_frame_stroke_width);
			
			// Full width minus margin and frame stroke on both sides. Example: 1080 - (24 + 2) * 2
			// = 1028, then 16:9 with no bitmap gives 1028 * 9 / 16 = 578 after truncation.
			int thumbAreaWidth = ScreenUtils.getScreenWidth(host.mActivity) - (marginHorizontal + strokeWidth) * 2;
			
			if (thumbAreaWidth > 0) {
				ViewGroup.LayoutParams layoutParams = thumbAreaView.getLayoutParams();
				layoutParams.width = thumbAreaWidth;
				
				Bitmap thumbnail = item.getThumbnail();
				if (thumbnail != null) {
					int w = thumbnail.getWidth();
					int h = thumbnail.getHeight();
					layoutParams.height = thumbAreaWidth * h / w;
				} else {
					layoutParams.height = thumbAreaWidth * 9 / 16;
				}
				
				thumbAreaView.setLayoutParams(layoutParams);
			}
		}
		
		TextView camera_item_textView = (TextView) view.findViewById(R.id.camera_item_tv_camera_name);
		
		
		camera_item_textView.setText(item.getName());

		camera_item_textView.setTextColor(host.getResources().getColor(R.color.clr_camera_item_name_color));
		
		ImageView thumbnailView = (ImageView)view.findViewById(R.id.camera_item_iv_thumbail);
		
		ImageView favoriteView = (ImageView) view.findViewById(R.id.camera_item_iv_my_clips);
		// The favourite icon shows the follow state captured at bind time; the click handler reads
		// isFollowed again at click time.
		if (item.isFollowed()) {
			favoriteView.setImageResource(R.drawable.btn_cancel_favorite_style);
		} else {
			favoriteView.setImageResource(R.drawable.btn_add_favorite_style);
		}
		
		view.findViewById(R.id.camera_item_ll_my_clips).setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (item.isFollowed()) {
					// 取消关注
					showUnfollowDialog(item);
				} else {
					// 添加关注
					if (AccountManager.getInstance().addFollow(10, item.getUid(), new FollowCallback() {
						@Override
						public void onFollowResult(int statusCode) {
							// The loading dialog is only shown when addFollow returns non-null,
							// and this callback dismisses it before handling either outcome.
							// Status 0 sets follow state 2, redraws so the icon flips, and saves
							// the state to the database; any other status shows a toast.
							host.dismissLoadingDialog();
							if (statusCode == 0) {
								// add follow succeeded
								item.setFollowState(2);
								notifyDataSetChanged();
								// update db
								CameraDao.updateFollowState(host.mActivity.getContentResolver(), item);
							} else {
								// show toast
								ScreenUtils.showToast(host.mActivity, R.string.smb_home_add_follow_failed);
							}
						}
					}) != null) {
						// show waiting dialog
						host.showLoadingDialog(null, host.getString(R.string.loading_message), false);
					}
				}
			}
		});
			
			// Row states are checked in a fixed priority: updating, installing, Wi-Fi not
			// configured, connecting, offline, standby, then remote or local online display. A
			// camera that is both offline and updating therefore shows the update block.
			if (item.isUpdating()) {
				// show update info
				view.findViewById(R.id.camera_item_ll_update_block).setVisibility(View.VISIBLE);
				// update update phase text and progress
				TextView updatePhaseView = ((TextView)view.findViewById(R.id.camera_item_tv_update_phase));
				updatePhaseView.setText(R.string.update_downloading);
				((ProgressBar)view.findViewById(R.id.camera_item_pb_update_progress)).setProgress(item.getUpdateProgress());
				// A pending upgrade replaces the thumbnail with the upgrade icon, and in that case
				// the update button is not made visible.
				if (item.isUpgradePending()) {
					// show update icon
					thumbnailView.setImageResource(getUpgradeIcon());
					thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					// hide loading icon
					view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				} else {
					// Without a snapshot the loading spinner stays visible until a later redraw
					// has a thumbnail.
					if (item.getThumbnail() != null) {
						// update thumbnail
						thumbnailView.setImageBitmap(item.getThumbnail());
						thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
						// hide loading icon
						view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
					} else {
						// show loading icon
						view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.VISIBLE);
					}
					
					// show update button
					view.findViewById(R.id.camera_item_iv_update).setVisibility(View.VISIBLE);
				}
			} else if (item.isInstalling()) {
				// show update info
				view.findViewById(R.id.camera_item_ll_update_block).setVisibility(View.VISIBLE);
				// update update phase text and progress
				((TextView)view.findViewById(R.id.camera_item_tv_update_phase)).setText(R.string.update_installing);
				((ProgressBar)view.findViewById(R.id.camera_item_pb_update_progress)).setProgress(item.getUpdateProgress());
				// Same handling as the updating state; only the phase text differs.
				if (item.isUpgradePending()) {
					// show update icon
					thumbnailView.setImageResource(getUpgradeIcon());
					thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					// hide loading icon
					view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				} else {
					if (item.getThumbnail() != null) {
						// update thumbnail
						thumbnailView.setImageBitmap(item.getThumbnail());
						thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
						// hide loading icon
						view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
					} else {
						// show loading icon
						view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.VISIBLE);
					}
					
					// show update button
					view.findViewById(R.id.camera_item_iv_update).setVisibility(View.VISIBLE);
				}
			} else if (!item.isWifiConfigured()) {
				// not configured
				// reset bitmap
				thumbnailView.setImageResource(getDisconnectedIcon());
				// The set-Wi-Fi hint wins over the offline and standby hints because it is checked
				// first.
				thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				view.findViewById(R.id.camera_item_iv_update).setVisibility(View.GONE);
				TextView setupHintView = (TextView)view.findViewById(R.id.camera_item_tv_set_wifi_tips);
				setupHintView.setVisibility(View.VISIBLE);
				setupHintView.setText(R.string.smb_home_set_wifi_tips);
			} else if (item.isConnecting()) {
				
				Bitmap bm = thumbnailView.getDrawingCache();
				if (bm != null) {
					bm.recycle();
				}
				
				// connecting
				thumbnailView.setImageResource(getUpdatingIcon());
				// Connecting shows only the updating icon; no hint text or update button is
				// changed.
				thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
			} else if (!item.isOnline()) {
				// offline
				// reset bitmap
				thumbnailView.setImageResource(getDisconnectedIcon());
				thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				view.findViewById(R.id.camera_item_iv_update).setVisibility(View.GONE);
				TextView hintView = ((TextView)view.findViewById(R.id.camera_item_tv_set_wifi_tips));
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.smb_home_offline_tips);
			} else if (!item.isPowerOn()) {
				// stand by
				thumbnailView.setImageResource(getStandbyIcon());
				thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				view.findViewById(R.id.camera_item_iv_update).setVisibility(View.GONE);
				TextView editNameView = (TextView)view.findViewById(R.id.camera_item_tv_set_wifi_tips);
				editNameView.setVisibility(View.VISIBLE);
				// The standby hint reuses the same TextView as the Wi-Fi and offline hints, with
				// different text.
				editNameView.setText(R.string.smb_home_turn_off_tips);
			} else if (item.isRemote()) {
				if (item.isOnline()) {
					
					// Remote cameras add an update button with its own click handler, which local
					// cameras never get.
					if (item.isUpgradePending()) {
						// show update icon
						thumbnailView.setImageResource(getUpgradeIcon());
						thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						// hide loading icon
						view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
					} else {
						if (item.getThumbnail() != null) {
							// update thumbnail
							thumbnailView.setImageBitmap(item.getThumbnail());
							thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
							// hide loading icon
							view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
							
							// Occupied and cached share one overlay ImageView; occupied is checked
							// first, so a camera that is both shows only the occupied icon.
							if(item.isOccupied()){
								ImageView occupyView = (ImageView)view.findViewById(R.id.camera_item_iv_cache);
								occupyView.setVisibility(View.VISIBLE);
								occupyView.setImageResource(getOccupiedIcon());
							}else if(item.hasCache()){
								ImageView cacheView = (ImageView)view.findViewById(R.id.camera_item_iv_cache);
								cacheView.setVisibility(View.VISIBLE);
								cacheView.setImageResource(getCacheIcon());
							}
						} else {
							// show loading icon
							view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.VISIBLE);
						}
						
						View updateView = view.findViewById(R.id.camera_item_iv_update);
						updateView.setVisibility(View.VISIBLE);
						updateView.setOnClickListener(new  View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Updatability is checked at click time, so a button left visible
								// after the camera changed state does nothing.
								if (item.isUpdatable()) {
									host.showUpdateDialog(item, false);
								}
							}
						});
					}
					
				} else {
					// reset bitmap
					thumbnailView.setImageResource(getDisconnectedIcon());
					thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					
					view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
					
					if (!item.isWifiConfigured()) {
						view.findViewById(R.id.camera_item_tv_set_wifi_tips).setVisibility(View.VISIBLE);
					}
				}
				
			} else {
				// Local cameras use the same snapshot and overlay handling as remote ones, but
				// with no upgrade-pending check and no update button.
				if (item.isOnline()) {
					
					if (item.getThumbnail() != null) {
						// update snapshot
						thumbnailView.setImageBitmap(item.getThumbnail());
						thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
						// remove prompt for init camera
						view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
						
						if(item.isOccupied()){
							ImageView occupyView = (ImageView)view.findViewById(R.id.camera_item_iv_cache);
							occupyView.setVisibility(View.VISIBLE);
							occupyView.setImageResource(getOccupiedIcon());
						}else if(item.hasCache()){
							ImageView cacheView = (ImageView)view.findViewById(R.id.camera_item_iv_cache);
							cacheView.setVisibility(View.VISIBLE);
							cacheView.setImageResource(getCacheIcon());
						}
						
						
					} else {
						view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.VISIBLE);
					}
					
				} else {
					// reset bitmap
					thumbnailView.setImageResource(getDisconnectedIcon());
					thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					
					view.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
					
					if (!item.isWifiConfigured()) {
						view.findViewById(R.id.camera_item_tv_set_wifi_tips).setVisibility(View.VISIBLE);
					}
				}
			}
			
		
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The preview task gets the last range on every state change. Visible cameras are
		// refreshed only on entering idle from a different state, which the initial -1 makes true
		// for the first idle.
		host.updatePreviewTask(firstVisible, lastVisible);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& this.scrollState != scrollState) {
			refreshVisibleCameras();
		}
		
		this.scrollState = scrollState;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Pinned-header lists are told the new first visible position so their header can follow
		// the scroll.
		if (view instanceof PinnedHeaderExpandaleListView) {
			((CameraExpandableListView) view).onFirstVisibleItemChanged(firstVisibleItem);
		}
		
		this.firstVisible = firstVisibleItem;
		// Inclusive last index: first 3 with 5 visible gives lastVisible 7.
		this.lastVisible = firstVisibleItem + visibleItemCount - 1;
		this.totalItems = totalItemCount;
	}
	
	private void refreshVisibleCameras() {
		// The visible task map is emptied first. After cacheItemsTcpBuffer runs, its contents
		// become the active task map.
		host.mVisibleImageTasks.clear();
		if (host.mCameraSlots != null && host.mCameraSlots.size() > 0) {
			int count = totalItems;
			// preload as many items as are visible before and after the visible range
			int first = Math.max(0, firstVisible - (lastVisible - firstVisible + 1));
			int last = Math.min(count - 1, lastVisible + (lastVisible - firstVisible + 1));
			
			ArrayList<CameraInfo> visibleSlots = new ArrayList<CameraInfo>(last - first + 1);
			for (int i = first; i <= last; i++) {
				// get the position of the item
				long packedPos = host.mCameraExpandableListView.getExpandableListPosition(i);
				// get type of the position
				int packedPosType = ExpandableListView.getPackedPositionType(packedPos); 
				// Flat positions include group headers, so only child positions are resolved to
				// cameras.
				if (packedPosType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
					int childPos = ExpandableListView.getPackedPositionChild(packedPos);
					CameraSlot slot = getChildItem(groupPos, childPos);
					if (slot != null) {
						visibleSlots.add(slot.camera);
					}
				}
			}
			host.cacheItemsTcpBuffer(visibleSlots);
		}
		
		// cancel old tasks
		for (ImageTask task : host.mImageTasks.values()) {
			task.cancel(false);
		}
		host.mImageTasks.clear();
		
		// update image task map
		host.mImageTasks.putAll(host.mVisibleImageTasks);
		
	}

	
	@Override
	public void updateGroupHeader(View headerView, int groupPosition, int childPosition) {
		
		// A null header or an out-of-range group, which fails the instanceof test, leaves the
		// header unchanged.
		if (headerView == null) {
			return;
		}
		
		final CameraGroup group = getGroupItem(groupPosition);
		if (group instanceof CameraGroup) {
			((TextView) headerView.findViewById(R.id.camera_group_tv_title)).setText(group.getTitle());
			// The arrow follows the list view's expansion state rather than the CameraGroup flag.
			if (host.mCameraExpandableListView.isGroupExpanded(groupPosition)) {
				((ImageView) headerView.findViewById(R.id.camera_group_iv_arrow)).setBackgroundResource(R.drawable.btn_group_ecllapse_style);
			} else {
				((ImageView) headerView.findViewById(R.id.camera_group_iv_arrow)).setBackgroundResource(R.drawable.btn_group_expand_style);
			}
		}
		
	}
	
	/**
	 * Each icon helper picks the list-sized drawable for camera list type 0 and the grid or large
	 * one otherwise, matching the row layout chosen in getChildView.
	 */
	private int getDisconnectedIcon() {
		if (host.mCameraExpandableListView.getCameraListType() == 0) {
			return R.drawable.ico_list_disconnected;
		} else {
			return R.drawable.ico_grid_disconnected;
		}
	}
	
	private int getUpgradeIcon() {
		if (host.mCameraExpandableListView.getCameraListType() == 0) {
			return R.drawable.ico_list_upgrade;
		} else {
			return R.drawable.ico_grid_upgrade;
		}
	}
	
	private int getStandbyIcon() {
		if (host.mCameraExpandableListView.getCameraListType() == 0) {
			return R.drawable.ico_list_standby;
		} else {
			return R.drawable.ico_grid_standby;
		}
	}
	
	private int getOccupiedIcon() {
		if (host.mCameraExpandableListView.getCameraListType() == 0) {
			return R.drawable.someone_occupy_s;
		} else {
			return R.drawable.someone_occupy_l;
		}
	}
	
	private int getCacheIcon() {
		if (host.mCameraExpandableListView.getCameraListType() == 0) {
			return R.drawable.camera_cache_s;
		} else {
			return R.drawable.camera_cache_l;
		}
	}
	
	private int getUpdatingIcon() {
		if (host.mCameraExpandableListView.getCameraListType() == 0) {
			return R.drawable.ico_list_updating;
		} else {
			return R.drawable.ico_grid_updating;
		}
	}
	
	private void showUnfollowDialog(final CameraInfo item) {
		// No dialog is built once the activity is finishing.
		if (host.mActivity.isFinishing()) {
			return;
		}
		
		DialogBuilder.newBuilder(host.mActivity)
		.setTitle(host.getResources().getString(R.string.info_title))
		.setMessage(host.getResources().getString(R.string.smb_home_delete_follow_warning))
		.setPositiveButton(host.getResources().getString(R.string.smb_home_confirm), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The confirm dialog closes first. The loading dialog appears only if deleteFollow
				// returns non-null. On status 0 the follow state is set to 0, the list is redrawn
				// and the state is saved; any other status shows a toast.
				dialog.dismiss();

				// cancel follow
				if (AccountManager.getInstance().deleteFollow(10, item.getUid(), new DeleteFollowCallback() {
					
					@Override
					public void onDeleteResult(int statusCode) {
						host.dismissLoadingDialog();
						if (statusCode == 0) {
							// remove follow succeeded
							item.setFollowState(0);
							notifyDataSetChanged();
							// update db
							CameraDao.updateFollowState(host.mActivity.getContentResolver(), item);
						} else {
							// show toast
							ScreenUtils.showToast(host.mActivity, R.string.smb_home_delelte_follow_failed);
						}
					}
					
				}) != null) {
					// show waiting dialog
					host.showLoadingDialog(null, host.getString(R.string.loading_message), false);
				}

			}
		})
		.setNegativeButton(host.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create()
		.show();
	}
}
