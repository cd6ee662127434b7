/*
 * Adapter behind the phone page's camera list, serving camera slots from either the fragment's
 * main camera list or its follow list depending on followMode. getView takes list or grid layout
 * from the matching list view's type and sizes the thumbnail to 16:9 of the screen width. It then
 * resets the status views and fills in one status branch chosen by precedence: downloading,
 * installing, off by update, offline, schedule off, update available, then normal. Listeners
 * created here call back into refreshCamera, showDeleteDialog and the fragment, and their results
 * redraw the list through notifyDataSetChanged. The thumbnailSize field is written later by
 * ThumbnailSizeListener once a day badge has been laid out.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.arcsoft.closeli.camera2.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

public class CameraListAdapter extends BaseAdapter {
    /**
     * Owning page; it supplies both camera lists, the two list views whose type selects list or
     * grid layout, the activity, resources, the loading dialog and the shared dialog slot.
     */
    final MainPhonePage fragment;
    /**
     * Edge in pixels of the square day badge in list mode; 0 means not measured yet.
     * ThumbnailSizeListener writes it after the first badge is laid out, and from then on getView
     * applies it directly instead of registering another listener.
     */
    int thumbnailSize = 0;
    /**
     * When true, counting and lookup use fragment.followCameras and list or grid comes from the
     * follow list view; when false they use fragment.cameras and the main list view.
     */
    private boolean followMode = false;

    public CameraListAdapter(final MainPhonePage fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(final int position) {
        return getEntry(position);
    }

    void setFollowMode(final boolean mode) {
        this.followMode = mode;
    }

    private boolean isFollowMode() {
        return this.followMode;
    }

    @Override
    public int getCount() {
        // Counts the same list that getEntry reads, so positions stay in step with whatever mode
        // setFollowMode last set.
        return (isFollowMode()? fragment.followCameras.size() : fragment.cameras.size());
    }

    /**
     * Returns null when the selected list is null or the position is at or past its end, so
     * callers must check the result; a negative position is not checked here and reaches get.
     */
    public CameraSlot getEntry(int position) {
        CameraSlot result = null;
        if (!isFollowMode()) {
            if (fragment.cameras != null && position < fragment.cameras.size()) {
                result = fragment.cameras.get(position);
            }
        } else {
            if (fragment.followCameras != null && position < fragment.followCameras.size()) {
                result = fragment.followCameras.get(position);
            }
        }
        return result;
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id does not follow a camera when the list order
        // changes.
        return position;
    }

    @Override
    public synchronized View getView(final int position, final View convertView, final ViewGroup parent) {
        CameraSlot cameraSlot = getEntry(position);
        if (null == cameraSlot) {
            return null;
        }
        final CameraInfo cameraInfo = cameraSlot.camera;
        cameraInfo.setSortMode(fragment.mSortMode);
        final boolean isListMode;
        CameraViewHolder holder;
        // Type 0 from the list view that matches the current mode means list layout; any other
        // value means grid.
        if (isFollowMode()) {
            isListMode = fragment.mFocusCameraListView.getCameraListType() == 0;
        } else {
            isListMode = fragment.mCameraListView.getCameraListType() == 0;
        }
        // Each slot keeps its own holder per layout, and bind runs only while that holder has no
        // root view, so a holder is inflated once and then redrawn on every later call;
        // convertView is not used.
        holder = cameraSlot.viewFor(isListMode);
        if (holder.rootView == null) {
            holder.bind(fragment.mActivity.getApplicationContext(), cameraInfo, isListMode);
        }

        // Thumbnail area keeps a 16:9 aspect ratio
        if (isListMode) {
            final int thumbnailMarginLeft = fragment.getResources().getDimensionPixelSize(R.dimen.camera_item_small_margin_left);
            // List layout gives the thumbnail two fifths of the screen width left after the left
            // margin: a 1080 px screen with a 30 px margin gives (1050 * 2) / 5 = 420 px wide and
            // 420 * 9 / 16 = 236 px high after integer division.
            final int thumbnailWidth = ((ScreenUtils.getScreenWidth(fragment.mActivity) - thumbnailMarginLeft) * 2) / 5;
            // A width of zero or less leaves the existing layout params untouched.
            if (thumbnailWidth > 0) {
                AppLog.d("ThumbnailTest", "thumbnail_area_width: " + thumbnailWidth);
                ViewGroup.LayoutParams params = holder.thumbnailArea.getLayoutParams();
                params.width = thumbnailWidth;
                if (cameraInfo.getThumbnail() != null) {
                    params.height = (thumbnailWidth * 9) / 16;
                } else {
                    params.height = (thumbnailWidth * 9) / 16;
                }
                holder.thumbnailArea.setLayoutParams(params);
            }
        } else {
            int thumbnailMarginHorizontal;
            int strokeWidth;
            // Grid layout spans the screen minus margin and frame stroke on both sides, or the
            // full width when the config drops margins: 1080 px with a 16 px margin and 2 px
            // stroke gives 1080 - 36 = 1044 px wide and 9396 / 16 = 587 px high.
            if (!AppConfig.noMargin) {
                thumbnailMarginHorizontal = fragment.getResources().getDimensionPixelSize(R.dimen.camera_item_large_margin_horizontal);
                strokeWidth = fragment.getResources().getDimensionPixelSize(R.dimen.camera_item_large_frame_stroke_width);
            }
            else {
                thumbnailMarginHorizontal = 0;
                strokeWidth = 0;
            }
            final int thumbnailWidth = ScreenUtils.getScreenWidth(fragment.mActivity) - (thumbnailMarginHorizontal + strokeWidth) * 2;
            if (thumbnailWidth > 0) {
                ViewGroup.LayoutParams params = holder.thumbnailArea.getLayoutParams();
                params.width = thumbnailWidth;
                if (cameraInfo.getThumbnail() != null) {
                    params.height = (thumbnailWidth * 9) / 16;
                } else {
                    params.height = (thumbnailWidth * 9) / 16;
                }
                holder.thumbnailArea.setLayoutParams(params);
            }
        }

        holder.cameraNameView.setText(cameraInfo.getName());

        // Because the holder outlives a single call, the status views are reset to their defaults
        // first; the state branches below only switch on what their state needs, and without this
        // reset a view shown for an earlier state would stay visible.
        holder.motionView.setVisibility(cameraInfo.hasMotionEvent() ? View.VISIBLE : View.GONE);
        holder.soundView.setVisibility(cameraInfo.hasSoundEvent() ? View.VISIBLE : View.GONE);
        holder.changeWifiView.setVisibility(View.GONE);
        holder.cacheView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);
        holder.iconTextView.setVisibility(View.GONE);
        holder.turnOnSwitch.setVisibility(View.GONE);
        holder.updateBlock.setVisibility(View.GONE);
        holder.updateNewBlock.setVisibility(View.GONE);
        holder.updateOldBlock.setVisibility(View.GONE);

        holder.updateView.setVisibility(View.GONE);
        holder.dvrView.setVisibility(View.GONE);
        holder.motionView.setVisibility(cameraInfo.hasMotionEvent() ? View.VISIBLE : View.GONE);
        holder.soundView.setVisibility(cameraInfo.hasSoundEvent() ? View.VISIBLE : View.GONE);
        holder.fromShareView.setVisibility(cameraInfo.isShared() ? View.VISIBLE : View.GONE);

        if(holder.changeWifiExView != null) {
            holder.changeWifiExView.setVisibility(View.GONE);
        }

        // The clips entry is disabled while the camera is downloading, installing, off by update,
        // or has no clips available; when the flag is off its enabled state is not touched here.
        if(AppConfig.showMyClips) {
            if(cameraInfo.isDownloading() || cameraInfo.isInstalling() || cameraInfo.isOffByUpdate() || cameraInfo.isClipsUnavailable()) {
                holder.myClipsView.setEnabled(false);
            }
            else {
                holder.myClipsView.setEnabled(true);
            }
        }

        // The do/while(false) block lets each failed precondition break straight to the status
        // code: badges turned off in the config, a day count of zero or less, or no icon for that
        // count.
        do {
            if (!AppConfig.showBadge) {
                break;
            }
            if (cameraInfo.getDayCount() <=0) {
                break;
            }
            // A result of 0 means no badge for this camera, as returned by getDayBadgeIcon for
            // hidden, dismissed or unlisted day counts.
            int drawableId = getDayBadgeIcon(cameraInfo);

            if (drawableId <= 0) {
                break;
            }

            holder.dvrView.setVisibility(View.VISIBLE);
            holder.dvrView.setImageResource(drawableId);

            // In list mode the badge is kept square: a measured size is applied, and only when it
            // differs so no needless layout request is made; without a size yet, a listener
            // measures the badge after the next layout pass.
            if (isListMode) {
                if (thumbnailSize > 0) {
                    ViewGroup.LayoutParams params = holder.dvrView.getLayoutParams();
                    if (params.height != thumbnailSize || params.width != thumbnailSize) {
                        params.height = thumbnailSize;
                        params.width = thumbnailSize;
                        holder.dvrView.setLayoutParams(params);
                    }
                } else {
                    // Measure the badge once laid out and remember its square size
                    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ThumbnailSizeListener(this, holder);
                    holder.dvrView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
                }
            }
        } while (false);

        // The branches are tested in order, so a downloading camera shows only the download state
        // even if it is also offline or has an update pending.
        if (cameraInfo.isDownloading()) {
            AppLog.d("TestStatus", String.format("%s is downloading", cameraInfo.getName()));
            holder.updateBlock.setVisibility(View.VISIBLE);
            // The config flag picks one of two update displays: the new block receives the camera
            // itself plus a caption and bar colour, while the old block gets a phase string and a
            // numeric progress value.
            if(AppConfig.superpowerUpdate){
                holder.updateNewBlock.setVisibility(View.VISIBLE);
                holder.updatePhaseNewView.setCameraInfo(cameraInfo);
                holder.updatePhaseNewView.setOrignalText(fragment.getString(R.string.update_load_superpower));
                holder.updateProgressNewView.setImageResource(getUpdatingIcon());
                holder.updateProgressNewView.setProgressBarColor(fragment.mActivity.getResources().getColor(R.color.clr_download_progress));
                holder.updateProgressNewView.setCameraInfo(cameraInfo);
            }
            else {
                holder.updateOldBlock.setVisibility(View.VISIBLE);
                holder.updatePhaseView.setText(R.string.update_downloading);
                holder.updateProgressView.setProgress(cameraInfo.getUpdateProgress());
                holder.iconView.setImageResource(getUpdatingIcon());
                holder.iconView.setVisibility(View.VISIBLE);
            }
            // A null bitmap clears any earlier frame and paints the placeholder background behind
            // the status icon.
            setThumbnail(holder.thumbnailView, null, ImageView.ScaleType.CENTER_INSIDE);
            holder.iconTextView.setText(fragment.mActivity.getString(R.string.camera_list_tips_update));
            holder.iconTextView.setVisibility(View.GONE);
            holder.turnOnSwitch.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);
        } else if (cameraInfo.isInstalling()) {
            AppLog.d("TestStatus", String.format("%s is installing", cameraInfo.getName()));
            holder.updateBlock.setVisibility(View.VISIBLE);
            if(AppConfig.superpowerUpdate){
                holder.updateNewBlock.setVisibility(View.VISIBLE);
                holder.updatePhaseNewView.setCameraInfo(cameraInfo);
                holder.updatePhaseNewView.setOrignalText(fragment.getString(R.string.update_gain_superpower));
                holder.updateProgressNewView.setImageResource(getUpdatingIcon());
                holder.updateProgressNewView.setProgressBarColor(fragment.mActivity.getResources().getColor(R.color.clr_install_progress));
                holder.updateProgressNewView.setCameraInfo(cameraInfo);
            }
            else {
                holder.updateOldBlock.setVisibility(View.VISIBLE);
                holder.updatePhaseView.setText(R.string.update_installing);
                // Installing progress is floored at 5, so a reported 0 still shows some progress:
                // 0 becomes 5 while 40 stays 40.
                holder.updateProgressView.setProgress(Math.max(5, cameraInfo.getUpdateProgress()));
                holder.iconView.setImageResource(getUpdatingIcon());
                holder.iconView.setVisibility(View.VISIBLE);
            }
            setThumbnail(holder.thumbnailView, null, ImageView.ScaleType.CENTER_INSIDE);
            holder.iconTextView.setText(fragment.mActivity.getString(R.string.camera_list_tips_update));
            holder.iconTextView.setVisibility(View.GONE);
            holder.turnOnSwitch.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);
        } else if (cameraInfo.isOffByUpdate()) {
            AppLog.d("TestStatus", String.format("%s is off by update", cameraInfo.getName()));
            setThumbnail(holder.thumbnailView, null, ImageView.ScaleType.CENTER_INSIDE);
            holder.turnOnSwitch.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);
            holder.updateBlock.setVisibility(View.VISIBLE);
            if(AppConfig.superpowerUpdate){
                holder.updateNewBlock.setVisibility(View.VISIBLE);
                holder.updatePhaseNewView.setCameraInfo(cameraInfo);
                holder.updatePhaseNewView.setOrignalText(fragment.getString(R.string.update_unleashing_superpower));
                holder.updateProgressNewView.setImageResource(getUpdatingIcon());
                holder.updateProgressNewView.setProgressBarColor(fragment.mActivity.getResources().getColor(R.color.clr_download_progress));
                holder.updateProgressNewView.setCameraInfo(cameraInfo);
            }
            else {
                holder.updateOldBlock.setVisibility(View.GONE);
                holder.iconView.setImageResource(getUpdatingIcon());
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconTextView.setText(fragment.mActivity.getString(R.string.camera_updating));
                holder.iconTextView.setVisibility(View.VISIBLE);
            }
        } else if (!cameraInfo.isOnline()) {
            AppLog.d("TestStatus", String.format("%s is offline", cameraInfo.getName()));
            setThumbnail(holder.thumbnailView, null, ImageView.ScaleType.CENTER_INSIDE);
            holder.iconView.setImageResource(getDisconnectedIcon());
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconTextView.setText(fragment.mActivity.getString(R.string.camera_list_tips_disconnect));
            if (ProductType.HongTu != AppConfig.productType) {
                holder.iconTextView.setVisibility(View.VISIBLE);
            }
            holder.turnOnSwitch.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);

            if(AppConfig.showOfflineActions){
                if(AppConfig.showFollowButton){
                    if(!cameraInfo.isShared()){
                        if (isListMode) {
                            // In list layout the extended change-Wi-Fi view is used when the
                            // update button is visible and the plain one otherwise; grid layout
                            // always uses the plain one.
                            if(holder.updateView.getVisibility() == View.VISIBLE){
                                holder.changeWifiExView.setVisibility(View.VISIBLE);
                                holder.changeWifiView.setVisibility(View.GONE);
                            }
                            else {
                                holder.changeWifiExView.setVisibility(View.GONE);
                                holder.changeWifiView.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            holder.changeWifiView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            holder.loadingView.setVisibility(View.GONE);

        } else if (!cameraInfo.isScheduleOn()) {
            AppLog.d("TestStatus", String.format("%s is schedule off", cameraInfo.getName()));
            setThumbnail(holder.thumbnailView, null, ImageView.ScaleType.CENTER_INSIDE);
            holder.iconView.setImageResource(getStandbyIcon());
            // The standby icon is hidden in list layout and shown in grid layout, while the
            // caption is shown in both.
            if (isListMode) {
                holder.iconView.setVisibility(View.GONE);
            }
            else {
                holder.iconView.setVisibility(View.VISIBLE);
            }
            holder.iconTextView.setText(fragment.mActivity.getString(R.string.camera_list_tips_off));
            holder.iconTextView.setVisibility(View.VISIBLE);

            if (cameraInfo.isShared()) {
                holder.turnOnSwitch.setVisibility(View.GONE);
                holder.fromShareView.setVisibility(View.VISIBLE);
            } else {
                holder.fromShareView.setVisibility(View.GONE);
                holder.turnOnSwitch.setVisibility(View.VISIBLE);
                holder.turnOnSwitch.setChecked(false);
                holder.turnOnSwitch.setOnCheckedChangeListener(new FollowCheckListener(this, cameraInfo, holder));
            }

            holder.loadingView.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);
        } else if (cameraInfo.hasUpdate()) {
            if (cameraInfo.isOnline()) {
                if (cameraInfo.getThumbnail() != null) {
                    setThumbnail(holder.thumbnailView, cameraInfo.getThumbnail(), ImageView.ScaleType.FIT_XY);
                    holder.loadingView.setVisibility(View.GONE);
                    // Occupied takes precedence over cache mode; with neither, cacheView stays
                    // hidden from the reset above.
                    if (cameraInfo.isOccupied()) {
                        holder.cacheView.setVisibility(View.VISIBLE);
                        holder.cacheView.setImageResource(getOccupiedIcon());
                    } else if (cameraInfo.isCacheMode()) {
                        holder.cacheView.setVisibility(View.VISIBLE);
                        holder.cacheView.setImageResource(getCacheIcon());
                    }
                } else {
                    // No frame received yet, so the loading indicator stands in for the thumbnail.
                    holder.loadingView.setVisibility(View.VISIBLE);
                }
                if (cameraInfo.isShared()) {
                    holder.updateView.setVisibility(View.GONE);
                    holder.fromShareView.setVisibility(View.VISIBLE);
                } else {
                    holder.fromShareView.setVisibility(View.GONE);
                    holder.updateView.setVisibility(View.VISIBLE);
                    holder.updateView.setOnClickListener(new OfflineClickListener(this, cameraInfo));

                }
                holder.iconView.setVisibility(View.GONE);
                holder.iconTextView.setVisibility(View.GONE);
            } else {
                setThumbnail(holder.thumbnailView, null, ImageView.ScaleType.CENTER_INSIDE);
                holder.iconView.setImageResource(getDisconnectedIcon());
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconTextView.setText(fragment.mActivity.getString(R.string.camera_list_tips_disconnect));
                if (ProductType.HongTu != AppConfig.productType) {
                    holder.iconTextView.setVisibility(View.VISIBLE);
                }
                if(AppConfig.showOfflineActions){
                    if(AppConfig.showFollowButton){
                        if(!cameraInfo.isShared()){
                            if (isListMode) {
                                if(holder.updateView.getVisibility() == View.VISIBLE){
                                    holder.changeWifiExView.setVisibility(View.VISIBLE);
                                    holder.changeWifiView.setVisibility(View.GONE);
                                }
                                else{
                                    holder.changeWifiExView.setVisibility(View.GONE);
                                    holder.changeWifiView.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                holder.changeWifiView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                holder.loadingView.setVisibility(View.GONE);
            }
        } else {
            // Normal state: FIT_CENTER keeps the frame's aspect ratio inside the 16:9 area, and
            // setThumbnail paints black bars behind frames that are not exactly 16:9.
            if (cameraInfo.isOnline()) {
                if (cameraInfo.getThumbnail() != null) {
                    setThumbnail(holder.thumbnailView, cameraInfo.getThumbnail(), ImageView.ScaleType.FIT_CENTER);
                    holder.loadingView.setVisibility(View.GONE);
                    if (cameraInfo.isOccupied()) {
                        holder.cacheView.setVisibility(View.VISIBLE);
                        holder.cacheView.setImageResource(getOccupiedIcon());
                    } else if (cameraInfo.isCacheMode()) {
                        holder.cacheView.setVisibility(View.VISIBLE);
                        holder.cacheView.setImageResource(getCacheIcon());
                    }
                } else {
                    holder.loadingView.setVisibility(View.VISIBLE);
                }
                holder.iconView.setVisibility(View.GONE);
                holder.iconTextView.setVisibility(View.GONE);
            } else {
                setThumbnail(holder.thumbnailView, null, ImageView.ScaleType.CENTER_INSIDE);
                holder.iconView.setImageResource(getDisconnectedIcon());
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconTextView.setText(fragment.mActivity.getString(R.string.camera_list_tips_disconnect));
                if (ProductType.HongTu != AppConfig.productType) {
                    holder.iconTextView.setVisibility(View.VISIBLE);
                }
                if(AppConfig.showOfflineActions){
                    if(AppConfig.showFollowButton){
                        if(!cameraInfo.isShared()){
                            if (isListMode) {
                                if(holder.updateView.getVisibility() == View.VISIBLE){
                                    holder.changeWifiExView.setVisibility(View.VISIBLE);
                                    holder.changeWifiView.setVisibility(View.GONE);
                                }
                                else{
                                    holder.changeWifiExView.setVisibility(View.GONE);
                                    holder.changeWifiView.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                holder.changeWifiView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                holder.loadingView.setVisibility(View.GONE);
            }
        }

        if (isListMode) {
            // Both layouts pass 10 for every side of the change-Wi-Fi view's margins.
            fragment.setMargins(holder.changeWifiView, 10, 10, 10, 10);
        }
        else {
            fragment.setMargins(holder.changeWifiView, 10, 10, 10, 10);
        }

        // For one product type the clips entry becomes a follow toggle that overrides the enabled
        // state set earlier: its icon reflects isFocused, and a click on its container goes to
        // FavoriteClickListener, which asks to remove a focused camera and calls refreshCamera
        // otherwise.
        if (AppConfig.productType == ProductType.HemuPro) {
            AppLog.i("MainPhonePage", "position is: " + position + " , focus status is: " + cameraInfo.isFocused());
            holder.myClipsView.setVisibility(View.VISIBLE);
            holder.myClipsView.setEnabled(true);
            final ImageView myClipsButton = (ImageView) holder.rootView.findViewById(R.id.camera_item_iv_my_clips);
            if(cameraInfo.isFocused())
            {
                myClipsButton.setImageResource(R.drawable.btn_cancel_favorite_style);
            }
            else
            {
                myClipsButton.setImageResource(R.drawable.btn_add_favorite_style);
            }
            holder.rootView.findViewById(R.id.camera_item_ll_my_clips).setOnClickListener(new FavoriteClickListener(this, cameraInfo));
        }

        return holder.rootView;
    }

    /**
     * Adds the camera to the current account through the camera2 CameraManager; the loading dialog
     * is shown only when addCamera returns non-null, and FollowOperationListener.onResult
     * dismisses it, sets focus state 2 on code 0 and redraws.
     */
    void refreshCamera(final CameraInfo camera)
    {
        if (CameraManager.getInstance().addCamera(camera.getCameraId(), fragment.mAccountId, new FollowOperationListener(this, camera)) != null) {
            fragment.showLoadingDialog(null, fragment.getString(R.string.loading_message), false);
        }
    }

    /**
     * Only one dialog is held in fragment.mDialog, so any earlier one is dismissed and replaced,
     * and nothing is shown once the activity is finishing. Confirm goes to DeleteDialogListener,
     * which deletes the camera; cancel only dismisses.
     */
    final void showDeleteDialog(final CameraInfo cameraInfo) {
        if (!fragment.mActivity.isFinishing()) {
            if (fragment.mDialog != null) {
                fragment.mDialog.dismiss();
                fragment.mDialog = null;
            }
            fragment.mDialog = DialogBuilder.newBuilder(fragment.mActivity).setTitle(fragment.getResources().getString(R.string.info_title))
                    .setMessage(fragment.getResources().getString(R.string.smb_home_delete_follow_warning))
                    .setPositiveButton(fragment.getResources().getString(R.string.smb_home_confirm), new DeleteDialogListener(this, cameraInfo))
                    .setNegativeButton(fragment.getResources().getString(R.string.btn_cancel), new CancelDialogListener(this)).create();
            fragment.mDialog.show();
        }
    }


    /**
     * Draws a frame or, for null, clears it; the background colour shows around frames that do not
     * fill the view.
     */
    private void setThumbnail(final ImageView thumbnailView, final Bitmap thumbnail, final ImageView.ScaleType scaleType) {
        int bgResId;
        if (null != thumbnail) {
            // Exact 16:9 test by cross-multiplying instead of dividing: 1280x720 gives 11520 ==
            // 11520 and keeps the item background, while 640x480 gives 5760 against 7680 and gets
            // black.
            if (thumbnail.getWidth() * 9 == thumbnail.getHeight() * 16) {
                bgResId = R.color.clr_camera_item_thumbnail_bg;
            } else {
                bgResId = R.color.clr_black;
            }
        } else {
            bgResId = R.color.clr_camera_item_thumbnail_bg;
        }
        thumbnailView.setBackgroundColor(fragment.getResources().getColor(bgResId));
        thumbnailView.setImageBitmap(thumbnail);
        thumbnailView.setScaleType(scaleType);
    }

    /**
     * Reads the main list view's type. It starts from a default drawable that one product type
     * keeps in both layouts; otherwise list layout gets the list icon, or 0 for another product
     * type, and grid layout gets the grid icon.
     */
    private int getDisconnectedIcon() {
        int iconId = R.drawable.china_mobile_logo_splash;
        if (fragment.mCameraListView.getCameraListType() == 0) {
            if (ProductType.Privarex == AppConfig.productType) {
                iconId = 0;
            } else if (ProductType.HongTu != AppConfig.productType) {
                iconId = R.drawable.ico_list_disconnected;
            }
        } else {
            if (ProductType.HongTu != AppConfig.productType) {
                iconId = R.drawable.ico_grid_disconnected;
            }
        }
        return iconId;
    }

    /**
     * This and the next two helpers map the main list view's type to an icon: type 0 gets the
     * small list version and any other type the large grid version.
     */
    private int getStandbyIcon() {
        int iconId;
        if (fragment.mCameraListView.getCameraListType() == 0) {
            iconId = R.drawable.ico_list_standby;
        } else {
            iconId = R.drawable.ico_grid_standby;
        }
        return iconId;
    }

    private int getOccupiedIcon() {
        int occupiedIconId;
        if (fragment.mCameraListView.getCameraListType() == 0) {
            occupiedIconId = R.drawable.someone_occupy_s;
        } else {
            occupiedIconId = R.drawable.someone_occupy_l;
        }
        return occupiedIconId;
    }

    private int getCacheIcon() {
        int cacheIconId;
        if (fragment.mCameraListView.getCameraListType() == 0) {
            cacheIconId = R.drawable.camera_cache_s;
        } else {
            cacheIconId = R.drawable.camera_cache_l;
        }
        return cacheIconId;
    }

    /**
     * The superpower-update flag picks between picture-style and plain updating icons, each in a
     * list-size and a grid-size version.
     */
    private int getUpdatingIcon() {
        int updatingIconId;
        if(AppConfig.superpowerUpdate){
            if (fragment.mCameraListView.getCameraListType() == 0) {
                updatingIconId = R.drawable.pic_update_s ;
            } else {
                updatingIconId = R.drawable.pic_update;
            }
        }
        else{
            if (fragment.mCameraListView.getCameraListType() == 0) {
                updatingIconId = R.drawable.ico_list_updating;
            } else {
                updatingIconId = R.drawable.ico_grid_updating;
            }
        }

        return updatingIconId;
    }

    private int getDayBadgeIcon(CameraInfo cameraInfo) {
        int drawableId = 0;
        // A hidden or dismissed badge leaves the result at 0, which getView treats as no badge.
        if (cameraInfo.isBadgeHidden()) {
        } else if (cameraInfo.isBadgeDismissed()) {
        } else {
            // Type 1 uses one badge set and any other type the other; only day counts 1, 11 and 21
            // have icons, so a count of 11 shows a badge while 10 yields 0 and none.
            if (fragment.mCameraListView.getCameraListType() == 1) {
                if (cameraInfo.getDayCount() == 1) {
                    drawableId = R.drawable.main_1day;
                } else if (cameraInfo.getDayCount() == 11) {
                    drawableId = R.drawable.main_11day;
                } else if (cameraInfo.getDayCount() == 21) {
                    drawableId = R.drawable.main_21day;
                }
            } else {
                if (cameraInfo.getDayCount() == 1) {
                    drawableId = R.drawable.mark_1day;
                } else if (cameraInfo.getDayCount() == 11) {
                    drawableId = R.drawable.mark_11day;
                } else if (cameraInfo.getDayCount() == 21) {
                    drawableId = R.drawable.mark_21day;
                }
            }
        }
        return drawableId;
    }


}
