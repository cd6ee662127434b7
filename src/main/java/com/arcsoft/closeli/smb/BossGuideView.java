/*
 * Shows the boss guide items from AccountManager in an overlay, lets the user pick one, and stores
 * the choice. init must run after construction: it inflates the layout, reads the stored boss id
 * through CameraCursors into currentId, picks a first-time or regular layout, and wires the
 * adapter and click handlers. A row tap that changes the selection loads or builds an SmbInfo for
 * that boss, hands it to AccountManager, writes it via saveDefaultEntry and fires
 * onSelectionChanged. Tapping the current item fires onDismiss instead. release drops the view's
 * references to the context, items, cache and listener.
 */
package com.arcsoft.closeli.smb;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.SmbInfo;
import com.arcsoft.closeli.database.UserDataDbAdapter;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

import java.util.ArrayList;

public class BossGuideView extends RelativeLayout {
    /**
     * Row height in pixels, set in init from the screen density and read by the adapter for each
     * newly inflated row.
     */
    int itemHeight = 0;
    int selectedIndex = -1;
    Context context;
    ArrayList<BossGuideItem> items;

    private LinearLayout listLocation;
    private Button allButton;
    private ListView listView;
    private ImageView maskView;
    private BossGuideAdapter adapter;
    private int mode;

    BossGuideListener listener;
    ThumbnailCache cache;

    /**
     * Id of the chosen boss. -1 means no stored choice; init treats that as the first-time case,
     * and it also stops a mask tap from dismissing.
     */
    int currentId = -1;

    public BossGuideView(Context context,BossGuideListener movedToScrapHeapListener,int mode) {
        super(context);
        this.context = context;
        this.items = AccountManager.getInstance().getBossGuideItems();
        this.listener = movedToScrapHeapListener;
        this.mode = mode;
    }

    public void init() {
        addView(this.inflate(context, R.layout.smb_boss_guide, null));

        cache = ThumbnailCache.getInstance();

        currentId = getSharePreference();
        allButton = (Button) findViewById(R.id.btn_all);
        allButton.setOnClickListener(clickListener);
        allButton.setVisibility(GONE);


        maskView = (ImageView) findViewById(R.id.smb_boss_guide_mask);
        maskView.setOnClickListener(clickListener);

        if (currentId == -1) {
            findViewById(R.id.smb_boss_guide_firstTime).setVisibility(VISIBLE);
            // On a density-2.0 screen, for example, rows are 112 px here and 96 px in the regular
            // layout below.
            itemHeight = (int)(56.0F * ScreenUtils.getDensity(context));
            allButton.setHeight(itemHeight);
        } else {
            findViewById(R.id.smb_boss_guide_firstTime).setVisibility(GONE);
            itemHeight = (int)(48.0F * ScreenUtils.getDensity(context));
            allButton.setHeight(itemHeight);
        }

        LayoutParams p = null;
        p = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The first-time layout centers the list with 25 dp side margins; otherwise the list sits
        // at the top.
        if (currentId == -1) {
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            p.leftMargin = (int) (25 * ScreenUtils.getDensity(context));
            p.rightMargin = (int) (25 * ScreenUtils.getDensity(context));
        } else {
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        listLocation = (LinearLayout) findViewById(R.id.smb_boss_guide_listLocation);
        listLocation.setLayoutParams(p);

        listView = (ListView) findViewById(R.id.smb_boss_guide_listView);

        if (adapter == null)
            adapter = new BossGuideAdapter(this);

        listView.requestFocus();
        listView.setFocusableInTouchMode(true);



        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Marks only the tapped visible row as selected and clears the rest.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View vv = parent.getChildAt(i);
                    if (vv == view) {
                        vv.setSelected(true);
                    } else
                        vv.setSelected(false);
                }

                selectedIndex = position;

                BossGuideItem session = items.get(selectedIndex);
                // Tapping the item that is already current skips saving and just dismisses.
                if (session != null && currentId != session.getId()) {
                    currentId = session.getId();

                    Cursor smbcursor = CameraCursors.queryById(context
                            .getContentResolver(), currentId, 2);

                    SmbInfo save = null;
                    // If several stored rows match, the last one is used. With none, a fresh
                    // SmbInfo is built for the current account and this boss, named with the
                    // home-nation string.
                    if (smbcursor.getCount() > 0 && smbcursor.moveToLast()) {
                        save = UserDataDbAdapter.cursorToUserData(smbcursor);
                    } else {
                        save = new SmbInfo();
                        save.setAccount(AccountManager.getInstance().getCurrentAccount());
                        save.setBossId(currentId);
                        save.setStatus(0);
                        save.setScope(1);
                        save.setScopeId(0);

                        save.setName(context.getString(R.string.smb_home_nation));
                    }
                    smbcursor.close();

                    // AccountManager is updated before the write and before the listener runs, so
                    // onSelectionChanged handlers read the new selection.
                    AccountManager.getInstance().setSmbInfo(save);
                    AccountManager.getInstance().setBossGuideItem(session);

                    saveDefaultEntry(save);

                    listener.onSelectionChanged();
                } else {
                    listener.onDismiss();
                }
            }

        });
    }

    /**
     * Redraws visible rows from the current items; does nothing before init creates the adapter.
     */
    public void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Nulls the context, list view, cache, items and listener so they can be collected; the null
     * checks make repeated calls harmless.
     */
    public void release() {
        if (context != null)
            context = null;
        if (listView != null)
            listView = null;
        if (cache != null)
            cache = null;
        if (items != null)
            items = null;
        if (listener != null)
            listener = null;
    }

    /**
     * Saves the entry with status 0 through CameraCursors. In mode 0 it then queries CameraCursors
     * with 0 and, if no row comes back, saves the entry a second time; any other mode saves once.
     */
    final void saveDefaultEntry(SmbInfo sesssionEntry) {
        if (mode == 0) {
            sesssionEntry.setStatus(0);
            CameraCursors.save(IPCamApplication
                    .getAppContext().getContentResolver(), sesssionEntry);

            Cursor cursor = CameraCursors.query(IPCamApplication.getAppContext()
                    .getContentResolver(), 0);
            boolean need = false;
            try {
                if (cursor.getCount() <= 0
                        || !cursor.moveToFirst())
                    need = true;
            } finally {
                cursor.close();
            }

            if (need) {
                sesssionEntry.setStatus(0);
                CameraCursors.save(IPCamApplication.getAppContext()
                        .getContentResolver(), sesssionEntry);
            }
        }else{
            sesssionEntry.setStatus(0);
            CameraCursors.save(IPCamApplication.getAppContext()
                    .getContentResolver(), sesssionEntry);
        }
    }

    /**
     * Returns the boss id of the first row CameraCursors.query yields for 0, or -1 when there is
     * none; the finally block closes the cursor on both paths.
     */
    private int getSharePreference() {
        if (mode == 1)
            ;
        Cursor cursor = CameraCursors.query(context.getContentResolver(),
                0);
        try {
            if (cursor.getCount() <= 0 || !cursor.moveToFirst())
                return -1;

            SmbInfo usd = UserDataDbAdapter.cursorToUserData(cursor);

            return usd.getBossId();
        } finally {
            cursor.close();
        }
    }

    OnClickListener clickListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The all button sets id 0 before notifying, but init hides this button.
            if (v.getId() == R.id.btn_all) {
                currentId = 0;
                listener.onSelectionChanged();

            } else if (v.getId() == R.id.smb_boss_guide_mask) {
                // A mask tap is ignored while no boss has been chosen, so on first use tapping
                // outside the list does not close the guide.
                if (currentId == -1)
                    ;
                else
                    listener.onDismiss();
            }
        }
    };
}
