/*
 * Backs the followed-camera expandable list on the host MainPhonePage. refreshList merges the
 * host's camera slots into CameraGroup buckets, filters them down to followed cameras of the
 * current user, then sorts and re-expands them; getGroupView and getChildView render rows from
 * that groups list. Scroll callbacks record the visible flat range, and when scrolling settles
 * refreshVisibleCameras maps that range back to cameras and swaps the host's active image tasks.
 * Row clicks hand off to FavoriteClickListener, UpgradeClickListener and, through confirmDelete,
 * DeleteFollowListener, which reach back into this adapter and its host.
 */
package com.arcsoft.closeli;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Html;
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
import com.arcsoft.closeli.database.NamedItemComparator;
import com.arcsoft.closeli.database.UserDataDbAdapter;
import com.arcsoft.closeli.smb.AccountManager;
import com.arcsoft.closeli.smb.CameraCursors;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.websocket.ImageTask;
import com.arcsoft.closeli.widget.CameraExpandableListView;
import com.arcsoft.closeli.widget.PinnedHeaderAdapter;
import com.arcsoft.closeli.widget.PinnedHeaderExpandaleListView;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The same object is also the list's scroll listener and pinned-header adapter, so scroll
 * tracking, header rendering and row rendering all read one groups list.
 */
class CameraListAdapter2 extends BaseExpandableListAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {
	/**
	 * Package-visible so the click listeners and follow callbacks can reach the page's activity,
	 * dialogs and list view through the adapter.
	 */
	final MainPhonePage host;
	private final LayoutInflater inflater;

	/**
	 * Followed cameras bucketed by group id. Only refreshList (through its helpers) and
	 * clearGroups reshape it, and every position-based accessor indexes into it.
	 */
	private final ArrayList<CameraGroup> groups;
	
	/**
	 * Last scroll state seen. It starts at -1 before any callback, so the first settle into idle
	 * still counts as a change.
	 */
	private int scrollState = -1;
	/**
	 * Flat positions (group headers plus children) of the visible range, kept from onScroll for
	 * use once scrolling stops.
	 */
	private int firstVisibleItem;
	private int lastVisibleItem;
	private int totalItemCount;

	public CameraListAdapter2(MainPhonePage host) {
		this.host = host;
		this.inflater = LayoutInflater.from(host.mActivity);
		groups = new ArrayList<CameraGroup>();
	}
	
	/**
	 * Rebuilds the followed list in place. Existing CameraGroup objects are kept, so their
	 * expanded flags carry over; then notifyDataSetChanged and expandGroups redraw the list.
	 */
	public void refreshList() {
		// Only slots whose group info is type 2 and whose user id matches the signed-in account
		// are merged; other slots don't touch groups here.
		for (CameraSlot entry : host.mCameraSlots) {
			if (entry.camera.getGroupInfo().getType() == 2 && entry.camera.getGroupInfo().getUserId() == AccountManager.getInstance().getUserId()) {
				mergeCameraEntry(entry);
			}
		}
		
		ArrayList<Integer> removedIndexes = new ArrayList<Integer>();
		// Reads the stored user record. With no row, userIdFilter stays -1 and the per-user check
		// below is skipped, since that check only applies to positive ids.
		Cursor cursor = CameraCursors.query(host.mActivity.getContentResolver(), 0);
		
		int userIdFilter = -1;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				userIdFilter = UserDataDbAdapter.cursorToUserData(cursor).getUserId();
			}
		}
		cursor.close();
		
		for (CameraGroup g : groups) {
			ArrayList<CameraSlot> cameras = g.getSlots();
			// Indexes are collected from the end backwards, so removing them in that order never
			// shifts an index still waiting to be removed; e.g. marks 4 and 1 remove slot 4 first,
			// then slot 1.
			for (int i = cameras.size() - 1; i >= 0; i--) {
				if (cameras.get(i).camera.getGroupInfo().getType() != 2) {
					removedIndexes.add(i);
				} else {
					// A slot survives only if it is type 2 and, when a positive stored user id
					// exists, its own user id equals that id.
					if (userIdFilter > 0 && userIdFilter != cameras.get(i).camera.getGroupInfo().getUserId()) {
						removedIndexes.add(i);
					}
				}
			}
			for (Integer idx : removedIndexes) {
				cameras.remove((int) idx);
			}
			// The same list is reused for the next group, so it must be emptied after each pass.
			removedIndexes.clear();
		}
		
		// Groups emptied by the filtering are dropped, again collecting indexes from high to low
		// so removal stays correct.
		for (int i = groups.size() - 1; i >= 0; i--) {
			if (groups.get(i).getSlots().size() == 0) {
				removedIndexes.add(i);
			}
		}
		for (Integer idx : removedIndexes) {
			groups.remove((int) idx);
		}
		
		// Sorted before notifying, so the group positions the list sees already reflect the final
		// order.
		Collections.sort(groups, new NamedItemComparator());
		
		notifyDataSetChanged();
		
		// Expansion has to be re-applied after the data change, using each group's stored flag.
		expandGroups();
		
		// The empty-list hint only shows when the followed list itself is visible and no group
		// remains.
		if (host.mFollowExpandableListView.getVisibility() == View.VISIBLE) {
			if (isEmpty()) {
				TextView tvNoCamera = (TextView) host.findView(R.id.main_tv_no_followed_camera);
				tvNoCamera.setVisibility(View.VISIBLE);
				// The drawable resource id is formatted into the string, and DrawableImageGetter
				// turns the image source back into that drawable, so the icon appears inline in
				// the hint.
				tvNoCamera.setText(Html.fromHtml(host.formatString(R.string.smb_home_no_followed_camera, new Object[]{R.drawable.add_favorite_n}), new DrawableImageGetter(this), null));
			} else {
				host.findView(R.id.main_tv_no_followed_camera).setVisibility(View.GONE);
			}
		} else {
			host.findView(R.id.main_tv_no_followed_camera).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Remembers the expanded state on the group so expandGroups can restore it after a refresh;
	 * positions outside the list are ignored.
	 */
	public void setGroupExpanded(int group, boolean value) {
		if ((group < groups.size()) && (group >= 0)) {
			groups.get(group).setExpanded(value);
		}
	}
	
	/**
	 * Matches by group id first, then by device id ignoring case. A known camera keeps its slot
	 * but takes the new CameraInfo, an unknown camera is appended, and an unknown group id gets a
	 * new group through addGroupFor.
	 */
	private void mergeCameraEntry(CameraSlot slot) {
		boolean matched = false;
		for (int i = 0; i < groups.size(); i++) {
			CameraGroup g = groups.get(i);
			if (slot.camera.getGroupInfo().getGroupId() == g.getId()) {
				for (CameraSlot c : g.getSlots()) {
					if (c.camera.getDeviceId().equalsIgnoreCase(slot.camera.getDeviceId())) {
						c.camera = slot.camera;
						matched = true;
						break;
					}
				}
				if (!matched) {
					g.addSlot(slot);
				}
				// Set even when the device was only appended, so no duplicate group is created for
				// the same id.
				matched = true;
				break;
			}
		}
		if (!matched) addGroupFor(slot);
	}
	
	/**
	 * A new group takes its id and name from the camera's group info and starts with this one
	 * slot.
	 */
	private void addGroupFor(CameraSlot slot) {
		CameraGroup g = new CameraGroup();
		g.setId(slot.camera.getGroupInfo().getGroupId());
		g.setName(slot.camera.getGroupInfo().getGroupName());
		g.addSlot(slot);
		groups.add(g);
	}
	
	/**
	 * Only expands. Groups whose flag is false are left as the list view currently has them.
	 */
	public void expandGroups() {
		if (getGroupCount() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				if (groups.get(i).isExpanded()) {
					host.mFollowExpandableListView.expandGroup(i);
				}
			}
		}
	}
	
	/**
	 * Touches only the followed cameras held in groups, not every slot on the host.
	 */
	public void refreshAllCameras() {
		for (CameraGroup group : groups) {
			for (CameraSlot entry : group.getSlots()) {
				entry.camera.refreshStatus();
			}
		}
	}
	
	/**
	 * There is no notifyDataSetChanged here, so the list keeps its old rows until refreshList or
	 * another notify runs.
	 */
	public void clearGroups() {
		groups.clear();
	}
	
	/**
	 * Like refreshAllCameras, this reaches only cameras held in groups.
	 */
	public void setAllCamerasEnabled() {
		for (CameraGroup group : groups) {
			for (CameraSlot entry : group.getSlots()) {
				entry.camera.setEnabled(true);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * Out-of-range positions report zero children instead of throwing.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		CameraGroup g = getGroupAt(groupPosition);
		if (g != null) {
			return g.getSlots().size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns null for any position outside the list; getChildrenCount, getChildAt and
	 * updatePinnedHeader check for that null.
	 */
	public CameraGroup getGroupAt(int groupPosition) {
		if (groupPosition < groups.size() && groupPosition >= 0) {
			return groups.get(groupPosition);
		} else {
			return null;
		}
	}
	
	public CameraSlot getChildAt(int groupPosition, int childPosition) {
		CameraGroup g = getGroupAt(groupPosition);
		if (g != null) {
			return g.getSlot(childPosition);
		} else {
			return null;
		}
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return getGroupAt(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildAt(groupPosition, childPosition);
	}

	/**
	 * Ids are just positions, which matches hasStableIds returning false; a child id is only
	 * unique within its group.
	 */
	@Override
	public long getGroupId(int groupPosition) {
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

	/**
	 * Inflates a new row on each call. With HemuPro the smb group layout is used and disabled,
	 * with no title or arrow set; otherwise the title and an arrow matching isExpanded are set.
	 * Returns null when the group position is out of range.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		CameraGroup g = getGroupAt(groupPosition);
		View groupItem = null;
		if (g != null) {
			if (AppConfig.productType == ProductType.HemuPro) {
				groupItem = inflater.inflate(R.layout.smb_camera_list_item_group, null);
				groupItem.setEnabled(false);
			} else {
				groupItem = inflater.inflate(R.layout.camera_list_item_group, null);
				TextView tvGroupTitle = (TextView) groupItem.findViewById(R.id.camera_group_tv_title);
				tvGroupTitle.setText(g.getName());
				if (isExpanded) {
					ImageView ivGroupArrow = (ImageView) groupItem.findViewById(R.id.camera_group_iv_arrow);
					ivGroupArrow.setBackgroundResource(R.drawable.btn_group_ecllapse_style);
				} else {
					ImageView ivGroupArrow = (ImageView) groupItem.findViewById(R.id.camera_group_iv_arrow);
					ivGroupArrow.setBackgroundResource(R.drawable.btn_group_expand_style);
				}
			}
		}
		return groupItem;
	}

	/**
	 * Picks the row layout from the list type (0 gives the small layout, anything else the large
	 * one) and sizes the thumbnail area to the screen. It then checks camera states in a fixed
	 * order, where the first match decides thumbnail, overlay and tip: downloading update,
	 * installing update, Wi-Fi not configured, updating, offline, turned off, and finally the
	 * enabled case.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CameraInfo c = getChildAt(groupPosition, childPosition).camera;
		View cameraItem = null;
		if (c != null) {
			if (host.mFollowExpandableListView.getCameraListType() == 0) {
				cameraItem = inflater.inflate(R.layout.camera_list_item_small, null);
				// Adjust thumbnail area
				View thumbnailArea = cameraItem.findViewById(R.id.camera_item_rl_thumbnail_area);
				int itemMarginLeft = host.getResources().getDimensionPixelSize(R.dimen.camera_item_small_margin_left);
				int screenWidth = ScreenUtils.getScreenWidth(host.mActivity);
				// The thumbnail takes two fifths of the width left after the margin; e.g. a screen
				// of 1080 and a margin of 40 give 1040 * 2 / 5 = 416.
				int thumbnailAreaWidth = (screenWidth - itemMarginLeft) * 2 / 5;
				if (thumbnailAreaWidth > 0) {
					AppLog.debug("ThumbnailTest", "thumbnail_area_width: " + thumbnailAreaWidth);
					ViewGroup.LayoutParams params = thumbnailArea.getLayoutParams();
					params.width = thumbnailAreaWidth;
					Bitmap bmp = c.getThumbnail();
					if (bmp != null) {
						// Height follows the bitmap's aspect ratio: a 640x480 thumbnail at width
						// 416 gives 416 * 480 / 640 = 312. Without a bitmap a 16:9 box is used,
						// 416 * 9 / 16 = 234.
						params.height = thumbnailAreaWidth * bmp.getHeight() / bmp.getWidth();
					} else {
						params.height = thumbnailAreaWidth * 9 / 16;
					}
					thumbnailArea.setLayoutParams(params);
				}
			} else {
				cameraItem = inflater.inflate(R.layout.camera_list_item_large, null);
				cameraItem.findViewById(R.id.camera_item_v_clip_divider).setVisibility(View.GONE);
				// Adjust thumbnail area
				View thumbnailArea = cameraItem.findViewById(R.id.camera_item_rl_thumbnail_area);
				int itemMarginHorizontal = host.getResources().getDimensionPixelSize(R.dimen.camera_item_large_margin_horizontal);
				int itemFrameWidth = host.getResources().getDimensionPixelSize(R.dimen.camera_item_large_frame_stroke_width);
				int screenWidth = ScreenUtils.getScreenWidth(host.mActivity);
				// Full screen width minus the margin and frame stroke on both sides; e.g. 1080 -
				// (16 + 2) * 2 = 1044, and with no bitmap the height is 1044 * 9 / 16 = 587 after
				// integer division.
				int thumbnailAreaWidth = screenWidth - (itemMarginHorizontal + itemFrameWidth) * 2;
				
				if (thumbnailAreaWidth > 0) {
					ViewGroup.LayoutParams params = thumbnailArea.getLayoutParams();
					params.width = thumbnailAreaWidth;
					Bitmap bmp = c.getThumbnail();
					if (bmp != null) {
						params.height = thumbnailAreaWidth * bmp.getHeight() / bmp.getWidth();
					} else {
						params.height = thumbnailAreaWidth * 9 / 16;
					}
					thumbnailArea.setLayoutParams(params);
				}
			}
			
			TextView tvCameraName = (TextView) cameraItem.findViewById(R.id.camera_item_tv_camera_name);
			tvCameraName.setText(c.getName());
			tvCameraName.setTextColor(host.getResources().getColor(R.color.clr_camera_item_name_color));
				
			ImageView ivThumbnailView = (ImageView) cameraItem.findViewById(R.id.camera_item_iv_thumbail);
				
			ImageView ivMyClip = (ImageView) cameraItem.findViewById(R.id.camera_item_iv_my_clips);
			// Followed cameras show the cancel-favorite icon and others the add-favorite icon; the
			// click listener gets this camera either way.
			if (c.isFollowed()) {
				ivMyClip.setImageResource(R.drawable.btn_cancel_favorite_style);
			} else {
				ivMyClip.setImageResource(R.drawable.btn_add_favorite_style);
			}
			cameraItem.findViewById(R.id.camera_item_ll_my_clips).setOnClickListener(new FavoriteClickListener(CameraListAdapter2.this, c));
			
			if (c.isDownloadingUpdate()) {
				cameraItem.findViewById(R.id.camera_item_ll_update_block).setVisibility(View.VISIBLE);
				final TextView tvUpdatePhase = (TextView) cameraItem.findViewById(R.id.camera_item_tv_update_phase);
				tvUpdatePhase.setText(R.string.update_downloading);
				final ProgressBar pbUpdateProgress = (ProgressBar) cameraItem.findViewById(R.id.camera_item_pb_update_progress);
				pbUpdateProgress.setProgress(c.getUpdateProgress());
				// A required upgrade replaces the thumbnail with the upgrade icon. Otherwise the
				// live thumbnail stays, or a loading spinner if none exists yet, and the update
				// icon is shown.
				if (c.isUpgradeRequired()) {
					ivThumbnailView.setImageResource(getUpgradeIcon());
					ivThumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				} else {
					// Reset thumbnail image
					if (c.getThumbnail() != null) {
						ivThumbnailView.setImageBitmap(c.getThumbnail());
						ivThumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
						cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
					} else {
						cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.VISIBLE);
					}
					cameraItem.findViewById(R.id.camera_item_iv_update).setVisibility(View.VISIBLE);
				}
			} else if (c.isInstallingUpdate()) {
				cameraItem.findViewById(R.id.camera_item_ll_update_block).setVisibility(View.VISIBLE);
				final TextView tvUpdatePhase = (TextView) cameraItem.findViewById(R.id.camera_item_tv_update_phase);
				tvUpdatePhase.setText(R.string.update_installing);
				final ProgressBar pbUpdateProgress = (ProgressBar) cameraItem.findViewById(R.id.camera_item_pb_update_progress);
				pbUpdateProgress.setProgress(c.getUpdateProgress());
				if (c.isUpgradeRequired()) {
					ivThumbnailView.setImageResource(getUpgradeIcon());
					ivThumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				} else {
					// Reset thumbnail image
					if (c.getThumbnail() != null) {
						ivThumbnailView.setImageBitmap(c.getThumbnail());
						ivThumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
						cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
					} else {
						cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.VISIBLE);
					}
					cameraItem.findViewById(R.id.camera_item_iv_update).setVisibility(View.VISIBLE);
				}
			} else if (!c.isWifiConfigured()) {
				ivThumbnailView.setImageResource(getDisconnectedIcon());
				ivThumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				cameraItem.findViewById(R.id.camera_item_iv_update).setVisibility(View.GONE);
				TextView tvSetWifiTips = (TextView) cameraItem.findViewById(R.id.camera_item_tv_set_wifi_tips);
				tvSetWifiTips.setVisibility(View.VISIBLE);
				tvSetWifiTips.setText(R.string.smb_home_set_wifi_tips);
			} else if (c.isUpdating()) {
				// Release bitmap
				Bitmap bmp = ivThumbnailView.getDrawingCache();
				if (bmp != null) {
					bmp.recycle();
				}
				
				ivThumbnailView.setImageResource(getUpdatingIcon());
				ivThumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
			} else if (!c.isOnline()) {
				ivThumbnailView.setImageResource(getDisconnectedIcon());
				ivThumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				cameraItem.findViewById(R.id.camera_item_iv_update).setVisibility(View.GONE);
				TextView tvSetWifiTips = (TextView) cameraItem.findViewById(R.id.camera_item_tv_set_wifi_tips);
				tvSetWifiTips.setVisibility(View.VISIBLE);
				tvSetWifiTips.setText(R.string.smb_home_offline_tips);
			} else if (!c.isTurnedOn()) {
				ivThumbnailView.setImageResource(getStandbyIcon());
				ivThumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
				cameraItem.findViewById(R.id.camera_item_iv_update).setVisibility(View.GONE);
				TextView tvSetWifiTips = (TextView) cameraItem.findViewById(R.id.camera_item_tv_set_wifi_tips);
				tvSetWifiTips.setVisibility(View.VISIBLE);
				tvSetWifiTips.setText(R.string.smb_home_turn_off_tips);
			} else {
				// Camera is enabled, check upgrade status
				if (c.isUpdateAvailable()) {
					if (c.isOnline()) {
						if (c.isUpgradeRequired()) {
							ivThumbnailView.setImageResource(getUpgradeIcon());
							ivThumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
						} else {
							// Reset thumbnail image
							if (c.getThumbnail() != null) {
								ivThumbnailView.setImageBitmap(c.getThumbnail());
								ivThumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
								cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
								// Occupied takes precedence over cached, so at most one badge is
								// shown in the cache image.
								if (c.isOccupied()) {
									ImageView ivCache = (ImageView)cameraItem.findViewById(R.id.camera_item_iv_cache);
									ivCache.setVisibility(View.VISIBLE);
									ivCache.setImageResource(getOccupiedIcon());
								} else if (c.isCached()) {
									ImageView ivCache = (ImageView)cameraItem.findViewById(R.id.camera_item_iv_cache);
									ivCache.setVisibility(View.VISIBLE);
									ivCache.setImageResource(getCacheIcon());
								}
							} else {
								cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.VISIBLE);
							}
							View ibUpgrade = cameraItem.findViewById(R.id.camera_item_iv_update);
							ibUpgrade.setVisibility(View.VISIBLE);
							ibUpgrade.setOnClickListener(new UpgradeClickListener(CameraListAdapter2.this, c));
						}
					} else {
						// Camera is offline
						ivThumbnailView.setImageResource(getDisconnectedIcon());
						ivThumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
						if (!c.isWifiConfigured()) {
							cameraItem.findViewById(R.id.camera_item_tv_set_wifi_tips).setVisibility(View.VISIBLE);
						}
					}
				} else if (c.isOnline()) {
					// Camera is online
					// Reset thumbnail image
					if (c.getThumbnail() != null) {
						ivThumbnailView.setImageBitmap(c.getThumbnail());
						ivThumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
						cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
						if (c.isOccupied()) {
							ImageView ivCache = (ImageView)cameraItem.findViewById(R.id.camera_item_iv_cache);
							ivCache.setVisibility(View.VISIBLE);
							ivCache.setImageResource(getOccupiedIcon());
						} else if (c.isCached()) {
							ImageView ivCache = (ImageView)cameraItem.findViewById(R.id.camera_item_iv_cache);
							ivCache.setVisibility(View.VISIBLE);
							ivCache.setImageResource(getCacheIcon());
						}
					} else {
						cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.VISIBLE);
					}
				} else {
					// Camera is offline
					ivThumbnailView.setImageResource(getDisconnectedIcon());
					ivThumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					cameraItem.findViewById(R.id.camera_item_pb_loading).setVisibility(View.GONE);
					if (!c.isWifiConfigured()) {
						cameraItem.findViewById(R.id.camera_item_tv_set_wifi_tips).setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return cameraItem;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The preview task range is updated on every state change. Visible cameras are re-fetched only
	 * on a transition into idle, so repeated idle callbacks do nothing extra.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		host.updatePreviewTask(firstVisibleItem, lastVisibleItem);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& this.scrollState != scrollState) {
			refreshVisibleCameras();
		}
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderExpandaleListView) {
			((CameraExpandableListView) view).setFirstVisiblePosition(firstVisibleItem);
		}
		this.firstVisibleItem = firstVisibleItem;
		// Inclusive last flat position; e.g. first 3 with 4 visible gives 6.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		this.totalItemCount = totalItemCount;
	}
	
	/**
	 * Rebuilds the host's active image tasks for the visible rows plus one screenful on each side.
	 * Every old task is deactivated before mImageTasks is replaced with the contents of
	 * mVisibleImageTasks; when the host has no slots, that map stays empty after the clear below.
	 */
	private void refreshVisibleCameras() {
		host.mVisibleImageTasks.clear();
		
		if (host.mCameraSlots != null && host.mCameraSlots.size() > 0) {
			int total = totalItemCount;
			// Visible range extended by one page before and after
			int startIndex = firstVisibleItem - (lastVisibleItem - firstVisibleItem + 1);
			if (startIndex < 0) startIndex = 0;
			int endIndex = lastVisibleItem + (lastVisibleItem - firstVisibleItem + 1);
			if (endIndex >= total) endIndex = total - 1;
			// With no items, total is 0 and the end becomes -1, so the capacity is 0 and the loop
			// does not run.
			ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>(endIndex - startIndex + 1);
			for (int index = startIndex; index <= endIndex; index++) {
				// Flat positions include group headers; only child positions map to a camera, so
				// headers are skipped.
				long packedPosition = host.mFollowExpandableListView.getExpandableListPosition(index);
				if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					CameraSlot slot = getChildAt(ExpandableListView.getPackedPositionGroup(packedPosition), ExpandableListView.getPackedPositionChild(packedPosition));
					if (slot != null) {
						cameras.add(slot.camera);
					}
				}
			}
			
			host.cacheItemsTcpBuffer(cameras);
		}
		
		for (ImageTask task : host.mImageTasks.values()) {
			task.setActive(false);
		}
		host.mImageTasks.clear();
		host.mImageTasks.putAll(host.mVisibleImageTasks);
	}

	/**
	 * Copies the title and arrow of the topmost visible group into the pinned header, taking
	 * expansion from the list view itself. A null header or an out-of-range group leaves the
	 * header unchanged.
	 */
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos, int firstVisibleChildPos) {
		if (headerView != null) {
			Object tagObject = getGroupAt(firstVisibleGroupPos);
			if (tagObject != null && tagObject instanceof CameraGroup) {
				TextView tvGroupTitle = (TextView) headerView.findViewById(R.id.camera_group_tv_title);
				tvGroupTitle.setText(((CameraGroup)tagObject).getName());
				
				if (host.mFollowExpandableListView.isGroupExpanded(firstVisibleGroupPos)) {
					ImageView ivGroupArrow = (ImageView) headerView.findViewById(R.id.camera_group_iv_arrow);
					ivGroupArrow.setBackgroundResource(R.drawable.btn_group_ecllapse_style);
				} else {
					ImageView ivGroupArrow = (ImageView) headerView.findViewById(R.id.camera_group_iv_arrow);
					ivGroupArrow.setBackgroundResource(R.drawable.btn_group_expand_style);
				}
			}
		}
	}
	
	/**
	 * Each icon getter picks the list variant for list type 0 and the grid or large variant
	 * otherwise, matching the layout chosen in getChildView.
	 */
	private int getDisconnectedIcon() {
		return host.mFollowExpandableListView.getCameraListType() == 0 ? R.drawable.ico_list_disconnected : R.drawable.ico_grid_disconnected;
	}
	
	private int getUpgradeIcon() {
		return host.mFollowExpandableListView.getCameraListType() == 0 ? R.drawable.ico_list_upgrade : R.drawable.ico_grid_upgrade;
	}
	
	private int getStandbyIcon() {
		return host.mFollowExpandableListView.getCameraListType() == 0 ? R.drawable.ico_list_standby : R.drawable.ico_grid_standby;
	}
	
	private int getOccupiedIcon() {
		return host.mFollowExpandableListView.getCameraListType() == 0 ? R.drawable.someone_occupy_s : R.drawable.someone_occupy_l;
	}
	
	private int getCacheIcon() {
		return host.mFollowExpandableListView.getCameraListType() == 0 ? R.drawable.camera_cache_s : R.drawable.camera_cache_l;
	}
	
	private int getUpdatingIcon() {
		return host.mFollowExpandableListView.getCameraListType() == 0 ? R.drawable.ico_list_updating : R.drawable.ico_grid_updating;
	}
	
	/**
	 * Nothing is shown once the activity is finishing. Confirming hands the camera to
	 * DeleteFollowListener; cancelling goes to CancelDialogListener.
	 */
	void confirmDelete(CameraInfo info) {
		if (!host.mActivity.isFinishing()) {
			DialogBuilder.newBuilder(host.mActivity)
				.setTitle(host.getResources().getString(R.string.info_title))
				.setMessage(host.getResources().getString(R.string.smb_home_delete_follow_warning))
				.setPositiveButton(host.getResources().getString(R.string.smb_home_confirm), new DeleteFollowListener(this, info))
				.setNegativeButton(host.getResources().getString(R.string.btn_cancel), new CancelDialogListener(this)).create().show();
		}
	}
}
