package com.arcsoft.closeli.smb;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.SmbInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.server.ServerConfig;
import com.arcsoft.closeli.setting.ResultCallback;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.CloseliSMB;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Ret_CourseInfo;
import com.arcsoft.esd.Ret_GetStoreList;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The business (store) side of the logged-in account: its company's stores, the store chosen in
 * the boss guide, its follows and its password.
 */
public class AccountManager {
    /** The result code of a password change whose current password is wrong. */
    public static final int WRONG_PASSWORD = 30040;
    private static final String TAG = "SmbAccountManager";
    private static final AccountManager instance = new AccountManager();
    private final ArrayList<BossGuideItem> stores = new ArrayList<BossGuideItem>();
    private BossGuideItem currentStore;
    private SmbInfo smbInfo;
    private int companyId = -1;

    public static AccountManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return com.arcsoft.closeli.account.AccountManager.isLoggedIn();
    }

    /** A business login: the business product with a logged-in account. */
    public boolean isSmbLogin() {
        return AppConfig.productType == ProductType.PrivarexSMB && isLoggedIn();
    }

    public String getCurrentAccount() {
        return com.arcsoft.closeli.account.AccountManager.username;
    }

    public String getAccount() {
        return getCurrentAccount();
    }

    /** The cloud's id of the user, -1 when logged out. */
    public int getUserId() {
        try {
            return Integer.parseInt(com.arcsoft.closeli.account.AccountManager.getPrivateId());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getAccountId() {
        return getUserId();
    }

    public int getCompanyId() {
        return companyId;
    }

    public synchronized ArrayList<BossGuideItem> getStores() {
        return new ArrayList<BossGuideItem>(stores);
    }

    public ArrayList<BossGuideItem> getBossGuideItems() {
        return getStores();
    }

    public synchronized int getStoreCount() {
        return stores.size();
    }

    public synchronized BossGuideItem getStoreById(int id) {
        for (BossGuideItem store : stores) {
            if (store.getId() == id) {
                return store;
            }
        }
        return null;
    }

    public String getStoreNameById(int id) {
        BossGuideItem store = getStoreById(id);
        return store == null ? "" : store.getName();
    }

    /** The store chosen in the boss guide; until then the first store (the guide asks when there are more). */
    public synchronized BossGuideItem getCurrentStore() {
        return currentStore != null || stores.isEmpty() ? currentStore : stores.get(0);
    }

    public void setBossGuideItem(BossGuideItem store) {
        currentStore = store;
    }

    public void setSmbInfo(SmbInfo info) {
        smbInfo = info;
    }

    /** The entry the page titles show: the chosen one, or the account itself. */
    public SmbInfo getOwner() {
        if (smbInfo == null) {
            SmbInfo owner = new SmbInfo();
            owner.setAccount(getCurrentAccount());
            owner.setName(getCurrentAccount());
            return owner;
        }
        return smbInfo;
    }

    /** The account's cameras in the given store. */
    public List<CameraInfo> getCameraList(BossGuideItem store) {
        List<CameraInfo> list = new ArrayList<CameraInfo>();
        for (CameraInfo camera : CameraManager.getInstance().getCameras()) {
            if (store != null && camera.getSmbAdditionInfo().getStoreId() == store.getId()) {
                list.add(camera);
            }
        }
        return list;
    }

    /** The follow tab opens first for an account that has no store of its own to show. */
    public boolean isFollowTabDefault() {
        return isSmbLogin() && getStoreCount() == 0;
    }

    /** The cloud keeps no news for business accounts, so none is unread. */
    public int getUnreadNewsCount() {
        return 0;
    }

    /**
     * Loads the company's stores and then the cameras of the scope (1 all, 5 one store of id
     * scopeId) into CameraManager; the callback gets 0 or the failing step's code.
     */
    public void loadCameraList(final int scope, final int scopeId, final CameraListCallback callback) {
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Ret_CourseInfo login = LeCam.Login(ServerConfig.getServerAddress(), getCurrentAccount(), null, PurchaseApi.getToken());
                if (login == null || login.ret != 0) {
                    return login == null ? -1 : login.ret;
                }
                try {
                    companyId = new JSONObject(login.sData).optInt("companyId");
                    return 0;
                } catch (Exception e) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                AppLog.info(TAG, String.format("company of [%s]: ret=[%s]", getCurrentAccount(), result));
                if (result != 0) {
                    callback.onCameraListResult(result);
                    return;
                }
                new StoreListTask(companyId, 0, 0, new StoreListCallback() {
                    @Override
                    public void onStoreListResult(Ret_GetStoreList res) {
                        synchronized (AccountManager.this) {
                            stores.clear();
                            for (int i = 0; res.storeList != null && i < res.storeList.length; i++) {
                                stores.add(new BossGuideItem(res.storeList[i], i));
                            }
                        }
                        new CameraListTask(companyId, scope, scopeId, callback).execute();
                    }
                }).execute();
            }
        }.execute();
    }

    /** Follows a camera (type 10) for this user; null when nobody is logged in. */
    public BackgroundTask<Void, Void, Integer> addFollow(final int type, final String id, final FollowCallback callback) {
        final int userId = getUserId();
        if (userId < 0) {
            return null;
        }
        BackgroundTask<Void, Void, Integer> task = new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return CloseliSMB.AddUserFollow(userId, type, id);
            }

            @Override
            protected void onPostExecute(Integer result) {
                callback.onFollowResult(result);
            }
        };
        task.execute();
        return task;
    }

    /** Stops following a camera; null when nobody is logged in. */
    public DeleteFollowTask deleteFollow(int type, String id, DeleteFollowCallback callback) {
        int userId = getUserId();
        if (userId < 0) {
            return null;
        }
        DeleteFollowTask task = new DeleteFollowTask(userId, type, id, callback);
        task.execute();
        return task;
    }

    /**
     * Sets a new password after checking the current one against the password the user logged in
     * with; the callback gets the result code on the main thread.
     */
    public void changePassword(String oldPassword, String newPassword, final ResultCallback callback) {
        if (oldPassword == null || !oldPassword.equals(com.arcsoft.closeli.account.AccountManager.password)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(WRONG_PASSWORD);
                }
            });
            return;
        }
        new ChangePasswordTask(getCurrentAccount(), newPassword, new ChangePasswordCallback() {
            @Override
            public void onChangePasswordResult(int result) {
                callback.onResult(result);
            }
        }).execute();
    }
}
