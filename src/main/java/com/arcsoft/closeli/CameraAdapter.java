/*
 * Feeds a ListView from the activity's menuItems list of string keys. The list is read on every
 * call, so the rows follow its current contents. Each key maps to one of three view types, and
 * only labelled entries are enabled, so dividers and gaps cannot be tapped. Dividers and gaps are
 * bare Views sized from dimension resources. Entries inflate left_menu_item as a TextView and take
 * their text from labelOf, or the raw key when labelOf finds no string.
 */
package com.arcsoft.closeli;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privarex.privarex.R;

/**
 * The rows of the main window's side menu, one per entry of the activity's menuItems: "line" is a
 * divider, "" a gap, any other key a labelled entry. The entry of the current page is highlighted,
 * and the face recognition entry carries a "new" mark until it has been opened.
 */
class CameraAdapter extends BaseAdapter {
    /**
     * These constants are also the view type ids, so they must stay in the range 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LINE = 1;
    private static final int TYPE_GAP = 2;
    private final DrawerMainActivity activity;

    CameraAdapter(DrawerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        String item = activity.menuItems.get(position);
        // Keys must be non-null, since isEmpty is called on any key other than "line". For
        // example, "line" gives 1, "" gives 2 and "news" gives 0.
        return "line".equals(item) ? TYPE_LINE : item.isEmpty() ? TYPE_GAP : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type != TYPE_ITEM) {
            // A recycled view is reused as it is, because ListView hands back only a view of the
            // same type. Dividers and gaps get a plain View that differs only in height and
            // colour.
            View view = convertView != null ? convertView : new View(activity);
            int height = activity.getResources().getDimensionPixelSize(type == TYPE_LINE ? R.dimen.menu_line_height : R.dimen.menu_gap_height);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            view.setBackgroundResource(type == TYPE_LINE ? R.color.clr_menu_line : R.color.clr_menu_bg);
            return view;
        }
        // The cast requires left_menu_item to have a TextView as its root.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.left_menu_item, parent, false));
        String item = activity.menuItems.get(position);
        int label = labelOf(item);
        // labelOf returns 0 for any key it does not know, so such a key is shown as its own text.
        if (label != 0) {
            view.setText(label);
        } else {
            view.setText(item);
        }
        // A row is highlighted when its key equals the current fragment's page name. With no
        // current fragment, no row is highlighted.
        boolean isCurrent = activity.currentFragment != null && item.equals(activity.currentFragment.getPageName());
        view.setBackgroundResource(isCurrent ? R.color.clr_menu_selected : R.color.clr_menu_bg);
        // && binds tighter than ||, so this reads as (the face key and the face flag) or (the vip
        // key and the vip flag).
        boolean isNew = "facerecognitionmanager".equals(item) && activity.showFaceRecognitionNew
                || "vip_section".equals(item) && activity.showVipPrompt;
        // Passing 0 when there is no mark clears the drawable a recycled row may still carry from
        // an earlier row.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, isNew ? R.drawable.menu_new_mark : 0, 0);
        return view;
    }

    /**
     * Maps keys to string resources. Two keys, privarexMarket and simplicam_store, share one
     * label.
     */
    private static int labelOf(String item) {
        switch (item) {
            case "mycameras": return R.string.my_cameras;
            case "follow": return R.string.smb_home_follow;
            case "news": return R.string.menu_news;
            case "welcome": return R.string.menu_welcome;
            case "about": return R.string.menu_about;
            case "myPlace": return R.string.menu_my_place;
            case "allDeviceManage": return R.string.menu_all_device_manage;
            case "myService": return R.string.menu_my_service;
            case "privarexMarket": return R.string.simplicam_store;
            case "myLinkage": return R.string.menu_mylinkage;
            case "placeShare": return R.string.menu_place_share;
            case "facerecognitionmanager": return R.string.menu_facerecognitionmanager;
            case "personalSettings": return R.string.menu_personal_settings;
            case "publiccamera": return R.string.menu_publiccamera;
            case "myfavorites": return R.string.menu_myfavorites;
            case "account": return R.string.menu_account;
            case "promotions": return R.string.menu_promotions;
            case "xiao_mi_mi": return R.string.menu_xiao_mi_mi;
            case "vip_section": return R.string.menu_vip_section;
            case "socialnetwork": return R.string.menu_socialnetwork;
            case "scanqrcode": return R.string.menu_scanqrcode;
            case "simplicam_store": return R.string.simplicam_store;
            case "hemu_system_notice": return R.string.menu_hemu_system_notice;
            case "feedback": return R.string.menu_feedback;
            default: return 0;
        }
    }
}
