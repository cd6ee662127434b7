/*
 * Shows one day group's snapshot thumbnails in a RecyclerView and lets the user pick images for
 * the puzzle. Each bound row is sized 16:9 from a density-scaled height, and its thumbnail is
 * loaded through Picasso. A tap flips the item's checked flag. It also keeps the activity's shared
 * selectedImages list, lastCheckedImage, puzzle view and hint/button visibility in step. Selection
 * is capped at nine images, and taps are ignored while the activity reports busy. The scroll and
 * change callbacks only log.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.common.widget.RecyclerViewStateListener;
import com.privarex.privarex.R;

import java.util.ArrayList;

public class ClipImagesPuzzleAdapter extends RecyclerView.Adapter implements RecyclerViewStateListener {

    final CameraSettingClipImagesPuzzleActivity activity;
    ArrayList<ImageItem> items;
    private Drawable placeholder;
	private Context context;

    public ClipImagesPuzzleAdapter(CameraSettingClipImagesPuzzleActivity activity, int section) {
        super();
        // The same drawable is shown while a thumbnail loads and when it fails.
        placeholder = activity.getResources().getDrawable(R.drawable.pic_loading);
        this.activity = activity;
		context = activity.getApplicationContext();
        // items is the group's own images list, not a copy, so checked flags set here stay on that
        // group's ImageItem objects.
        items = activity.imageGroups.get(section).images;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they hold only while the list is unchanged.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClipImageViewHolder) holder, position);
    }

    public ClipImageViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.activity_clip_images_item, parent, false);
        ClipImageViewHolder holder = new ClipImageViewHolder(activity, view);
        // The holder is also stored as the view's tag.
        view.setTag(holder);
        return holder;
    }

    public void bindItem(final ClipImageViewHolder holder, final int position) {
        // Height is 63 dp in landscape or 120 dp in portrait, and width is height*16/9 in integer
        // math. For example, at density 2 in portrait the height is 240 and the width is 3840/9 =
        // 426.
        int height=0;
        if(ScreenUtils.isLandscape(activity)){
             height = (int) (63*activity.density);
        }else {
             height = (int) (120*activity.density);
        }
        int width = (height*16)/9;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.imageView.setLayoutParams(params);
        // The check mark follows the stored flag, so a recycled view does not keep the previous
        // item's state.
        holder.checkedView.setVisibility(items.get(position).checked ? View.VISIBLE : View.GONE);
        com.squareup.picasso.Picasso.with(context).load(items.get(position).thumbnailUrl).placeholder(placeholder).error(placeholder).resize(width, height).into(holder.imageView);
        // The listener is replaced on every bind and captures the position from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the activity is busy the tap does nothing: no toggle and no list change.
                if (!activity.isBusy) {
                    AppLog.debug("CameraSettingClipImagesPuzzleActivity", "onItemClick item position is : " + position);
                    items.get(position).checked = !items.get(position).checked;
                    holder.checkedView.setVisibility(items.get(position).checked ? View.VISIBLE : View.GONE);

                    ImageItem imageItem = items.get(position);
                    if (imageItem.checked) {
                        // The image is appended only when it is not already in the selection.
                        if (activity.selectedImages.indexOf(imageItem) == -1) {
                            activity.selectedImages.add(imageItem);
                        }
                        // A tenth pick is rejected. The message is shown, the last entry (the one
                        // just appended) is dropped, and the flag, which is true here, is inverted
                        // back to false.
                        if (activity.selectedImages.size() > 9) {
                            activity.messageDialog.show(activity.getResources().getString(R.string.careful), activity.getResources().getString(R.string.hemu_activity_clip_images_puzzle_most_nine));
                            activity.selectedImages.remove(activity.selectedImages.size() - 1);
                            items.get(position).checked = !items.get(position).checked ? true : false;
                            holder.checkedView.setVisibility(View.GONE);
                        } else {
                            // Only an accepted check updates lastCheckedImage and passes the
                            // check-mark view to the activity.
                            activity.lastCheckedImage = imageItem;
                            activity.onImageChecked(holder.checkedView);
                            AppLog.info("CameraSettingClipImagesPuzzleActivity", "checked image , list number is " + activity.selectedImages.size());
                        }
                    } else {
                        // Unchecking removes the item and redraws puzzleView with the remaining
                        // selection.
                        activity.selectedImages.remove(imageItem);
                        AppLog.info("CameraSettingClipImagesPuzzleActivity", "remove image , list number is " + activity.selectedImages.size());
                        activity.puzzleView.setImages(activity.selectedImages);
                    }
                    // Two or more selected images show the puzzle button; fewer show the hint.
                    if (activity.selectedImages.size() >= 2) {
                        activity.selectHintView.setVisibility(View.GONE);
                        activity.puzzleButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.selectHintView.setVisibility(View.VISIBLE);
                        activity.puzzleButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // Each scroll state is only logged.
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                AppLog.debug("CameraSettingClipImagesPuzzleActivity", "RecyclerView onScrollStateChanged SCROLL_STATE_IDLE");
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:
                AppLog.debug("CameraSettingClipImagesPuzzleActivity", "RecyclerView onScrollStateChanged SCROLL");
                break;

            case RecyclerView.SCROLL_STATE_SETTLING:
                AppLog.debug("CameraSettingClipImagesPuzzleActivity", "RecyclerView onScrollStateChanged fling");
                break;
        }
    }

    @Override
    public void onChange(View view, int position) {
        // Only logged.
        AppLog.debug("CameraSettingClipImagesPuzzleActivity", "RecyclerView onChange position : " + position);
    }
}
