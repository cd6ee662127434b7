/*
 * Shows the camera list by building a phone or tablet page controller in onCreateView, chosen by
 * ScreenUtils.isPhone, and passing key, intent, result and lifecycle calls on to it. Most feature
 * methods check the controller's concrete type and do nothing when it is not the phone page, so
 * list, grid, filter, edit and footer features act only on phones. The fragment keeps the list or
 * grid choice itself and reapplies grid mode whenever the view is rebuilt. Methods that reach
 * pageView need onCreateView to have run first.
 */
package com.arcsoft.privarex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.base.page.SetupController;
import com.arcsoft.closeli.AddressSelectorActivity.SelectedStoreInfo;
import com.arcsoft.closeli.fragment.BaseFragment;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.MainPhonePage;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.smb.AccountManager;
import com.arcsoft.closeli.smb.CameraCursors;
import com.arcsoft.closeli.database.UserDataDbAdapter;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.ipcameratablet.MainTabletPage;
import com.privarex.privarex.R;

public class MyCamerasFragment extends BaseFragment {
    private SetupController pageView;
    /**
     * 0 means list and 1 means grid; showList and showGrid set it even when the page is not a
     * phone page.
     */
    private int mode = 0;
    private SelectedStoreInfo selectedStore;

    @Override
    public String getPageName() {
        return "mycameras";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Phone and tablet inflate different layouts, but both must contain main_container for the
        // page controller.
        View view = inflater.inflate(ScreenUtils.isPhone(getActivity()) ? R.layout.main : R.layout.tbmain, null);

        // Launch result handed to the page controller; it is 0 when the starting intent carries no
        // such extra.
        int startResult = getActivity().getIntent().getIntExtra("com.privarex.privarex.startresult", 0);

        pageView = ScreenUtils.isPhone(getActivity()) ? new MainPhonePage(getActivity(), view.findViewById(R.id.main_container), startResult) : new MainTabletPage(
                getActivity(), view.findViewById(R.id.main_container), startResult);
        // create runs before showGrid below, so a grid choice made before the view was rebuilt is
        // applied to the new page.
        pageView.create();

        if (mode == 1) {
            showGrid();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key as unhandled while no page exists.
        return pageView != null && pageView.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle calls have no null or type check and so expect onCreateView to have run.
     */
    public void resumeCameras() {
        pageView.resume();
    }

    public void pauseCameras() {
        pageView.pause();
    }

    public void refreshCameras() {
        pageView.refresh();
    }

    public void stopCameras() {
        pageView.stop();
    }

    public void destroyCameras() {
        pageView.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        pageView.onNewIntent(intent);
    }

    public void setSelectedStore(SelectedStoreInfo selectedStore) {
        // The store is remembered only when the phone page takes it, so on tablets getStoreId
        // keeps returning its default.
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage)pageView).setSelectedStore(selectedStore);
            this.selectedStore = selectedStore;
        }
    }

    /** The id of the store the camera list is filtered by; empty for all stores. */
    public String getStoreId() {
        return selectedStore != null ? selectedStore.getId() : "";
    }

    public void filterCameras(String storeCode) {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage)pageView).filterCameras(storeCode);
        }
    }

    /**
     * Casts without a type check, so it is valid only while the phone page is in use.
     */
    public void applyFilter() {
        ((MainPhonePage)pageView).applyFilter();
    }

    public void showList() {
        mode = 0;
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage)pageView).showList();
        }
    }

    public void showGrid() {
        mode = 1;
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage)pageView).showGrid();
        }
    }

    public void setEditMode(boolean edit) {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage)pageView).setEditMode(edit);
        }
    }

    public void handleClick(View view) {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage)pageView).handleClick(view);
        }
    }

    /**
     * One of the few calls passed to both page types.
     */
    public void setRefreshing(boolean refreshing) {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage)pageView).setRefreshing(refreshing);
        } else if(pageView instanceof MainTabletPage){
        	((MainTabletPage)pageView).setRefreshing(refreshing);
        }
    }

    /**
     * Returns either a String or an Integer string resource id, so callers must handle both types.
     */
    @Override
    public Object getTitle() {
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            String title = "";
            Activity activity = getActivity();
            if (activity != null) {
                Cursor cursor = CameraCursors.query(activity.getContentResolver(),
                        AccountManager.getInstance().getAccountId(), 2);
                // The finally block closes the cursor even when reading the row throws.
                try {

                    // SMB builds show the name of the last stored entry
                    if (cursor.getCount() > 0 && cursor.moveToLast()) {
                        com.arcsoft.closeli.data.SmbInfo item = UserDataDbAdapter.cursorToUserData(cursor);
                        title = item.getName();
                    } else {
                        // Falls back to a fixed string when the account has no stored entries.
                        title = activity.getString(R.string.smb_home_nation);
                    }

                } finally {
                    cursor.close();
                }
            }

            // Stays empty when the fragment is not attached to an activity.
            return title;
        }
        return R.string.my_cameras;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches make the same call; the instanceof checks skip a null page before the
        // superclass handler runs.
        if (pageView instanceof MainPhonePage) {
            pageView.onActivityResult(requestCode, resultCode, data);
        } else if (pageView instanceof MainTabletPage) {
            pageView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setSortOrder(String sortOrder) {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage)pageView).setSortOrder(sortOrder);
        } else if (pageView instanceof MainTabletPage) {
        	((MainTabletPage)pageView).setSortOrder(sortOrder);
        }
    }
    
    public int getCameraCount() {
    	if (pageView instanceof MainPhonePage) {
            return ((MainPhonePage)pageView).getCameraCount();
        } else if (pageView instanceof MainTabletPage) {
        	return ((MainTabletPage)pageView).getCameraCount();
        } else {
        	// Falls back to the global CameraManager count when no page exists yet, such as before
        	// onCreateView.
        	return CameraManager.getInstance().getCameraCount();
        }
    }

    public void addFooterView(View view) {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage) pageView).addFooterView(view);
        }
    }

    public void refreshCameras(boolean force) {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage) pageView).refreshCameras(force);
        }
    }

    public void playTargetCamera(CameraInfo camera) {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage) pageView).playTargetCamera(camera);
        }
    }

    public boolean isEditMode() {
        // False on tablets and before the page exists.
        return pageView instanceof MainPhonePage && ((MainPhonePage) pageView).isEditMode();
    }

    public boolean isInGridView() {
        // Reflects the last showList or showGrid call, not what the page actually shows.
        return mode == 1;
    }

    public void openMultiPlayer(boolean smb) {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage) pageView).openMultiPlayer(smb);
        }
    }

    public void logout() {
        if (pageView instanceof MainPhonePage) {
            ((MainPhonePage) pageView).logout();
        }
    }
}
