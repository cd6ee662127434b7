/*
 * Feeds a list view with one row per item of the owning BossGuideView, reading that view's items,
 * context, row height, thumbnail cache and current id directly. Each row shows the item's name,
 * its thumbnail from the cache, and a selection mark when the item's id equals the view's current
 * id.
 */
package com.arcsoft.closeli.smb;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privarex.privarex.R;

class BossGuideAdapter extends BaseAdapter {
    private final BossGuideView bossGuideView;

    BossGuideAdapter(BossGuideView bossGuideView) {
        this.bossGuideView = bossGuideView;
    }

    @Override
    public int getCount() {
        // A null item list gives zero rows, so getView is not reached while items is null.
        return bossGuideView.items != null ? bossGuideView.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.bossGuideView.context,
                    R.layout.smb_boss_guide_item, null);
            // Recycled rows keep the layout params set here, so itemHeight is applied only when a
            // row is first inflated.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, bossGuideView.itemHeight));
        }

        BossGuideItem session = this.bossGuideView.items.get(position);
        Bitmap icon = null;
        // Without a cache or an item the icon stays null, and setting a null bitmap below clears
        // the thumbnail image.
        if (session != null && this.bossGuideView.cache != null)
            icon = this.bossGuideView.cache.getThumbnail(session);

        ImageView selectedView = (ImageView) convertView
                .findViewById(R.id.smb_boss_guide_item_selected);

        if (this.bossGuideView.items.get(position).getId() == this.bossGuideView.currentId) {
            selectedView.setVisibility(ImageView.VISIBLE);
        } else {
            selectedView.setVisibility(ImageView.INVISIBLE);
        }

        ((TextView) convertView.findViewById(R.id.smb_boss_guide_item_name))
                .setText(this.bossGuideView.items.get(position).getName());
        ((ImageView) convertView
                .findViewById(R.id.smb_boss_guide_item_thumbnail))
                .setImageBitmap(icon);

        return convertView;
    }
}
