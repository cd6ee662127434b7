// Stand-in for the cloud SDK's business (store) service: answers in-process from the state file of CloudState.
package com.arcsoft.esd;

import static com.arcsoft.esd.CloudState.*;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Business accounts: passwords, follows, stores ("stores": storeId, storeName, storeType,
 * accountId, companyId, provinceId, cityId, countyId, cameras) and addresses ("addresses": id,
 * name, level 2 province / 3 city / 4 county, parentId). The codes are those of {@link CloudState}.
 */
public class CloseliSMB {
    private CloseliSMB() {
    }

    /** Records a password reset request ("passwordResetRequested") for an existing account. */
    public static int FindPassword(String account) {
        return call(ERR_STATE, s -> {
            String name = accountName(s, account);
            if (name == null) {
                return ERR_NO_ACCOUNT;
            }
            s.getJSONObject("accounts").getJSONObject(name).put("passwordResetRequested", true);
            return OK;
        });
    }

    /** Sets the password of a logged-in account. */
    public static int ChangePassword(String userName, String newPassword) {
        return call(ERR_STATE, s -> {
            String name = accountName(s, userName);
            if (name == null) {
                return ERR_NO_ACCOUNT;
            }
            JSONObject a = s.getJSONObject("accounts").getJSONObject(name);
            if (a.optString("token").isEmpty()) {
                return ERR_TOKEN;
            }
            if (newPassword == null || newPassword.isEmpty()) {
                return ERR_BAD_REQUEST;
            }
            a.put("password", newPassword);
            return OK;
        });
    }

    /** Checks the code issued to the phone ("checkCodes": {phone: code}) for a bound device. */
    public static int GetDeviceCheckCode(String phone, String checkCode, String deviceId) {
        return call(ERR_STATE, s -> {
            if (anyRecord(s, deviceId) == null) {
                return ERR_NOT_FOUND;
            }
            String code = obj(s, "checkCodes").optString(phone == null ? "" : phone, null);
            return code != null && code.equals(checkCode) ? OK : ERR_FORBIDDEN;
        });
    }

    /** Adds {type, id} to the "follows" of the account with this userId. */
    public static int AddUserFollow(int userId, int type, String followId) {
        return call(ERR_STATE, s -> {
            JSONObject a = accountById(s, userId);
            if (a == null) {
                return ERR_NO_ACCOUNT;
            }
            JSONArray follows = arr(a, "follows");
            if (indexOf(follows, type, followId) < 0) {
                follows.put(new JSONObject().put("type", type).put("id", followId));
            }
            return OK;
        });
    }

    public static int DeleteUserFollow(int userId, int type, String followId) {
        return call(ERR_STATE, s -> {
            JSONObject a = accountById(s, userId);
            if (a == null) {
                return ERR_NO_ACCOUNT;
            }
            int i = indexOf(arr(a, "follows"), type, followId);
            if (i < 0) {
                return ERR_NOT_FOUND;
            }
            a.getJSONArray("follows").remove(i);
            return OK;
        });
    }

    private static int indexOf(JSONArray follows, int type, String id) {
        for (int i = 0; i < follows.length(); i++) {
            JSONObject f = follows.optJSONObject(i);
            if (f != null && f.optInt("type") == type && f.optString("id").equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    /** The company's stores, of this storeType and storeId where those are above 0. */
    public static Ret_GetStoreList GetStoreList(int company, int storeType, int storeId) {
        Ret_GetStoreList r = new Ret_GetStoreList();
        r.ret = call(ERR_STATE, s -> {
            List<Ret_GetStoreList.Store> list = new ArrayList<>();
            JSONArray stores = arr(s, "stores");
            for (int i = 0; i < stores.length(); i++) {
                Ret_GetStoreList.Store st = fill(new Ret_GetStoreList.Store(), stores.getJSONObject(i));
                if (st.companyId == company && (storeType <= 0 || st.storeType == storeType) && (storeId <= 0 || st.storeId == storeId)) {
                    list.add(st);
                }
            }
            r.storeList = list.toArray(new Ret_GetStoreList.Store[0]);
            return OK;
        });
        return r;
    }

    public static Ret_AddressList GetProvinceList(int company, int type) {
        return addresses(company, 2, -1);
    }

    public static Ret_AddressList GetCityList(int company, int parentId, int type) {
        return addresses(company, 3, parentId);
    }

    public static Ret_AddressList GetCountyList(int company, int parentId, int type) {
        return addresses(company, 4, parentId);
    }

    /** Addresses of the level (under parentId unless -1); one with a "companyId" only for that company. */
    private static Ret_AddressList addresses(int company, int level, int parentId) {
        Ret_AddressList r = new Ret_AddressList();
        r.ret = call(ERR_STATE, s -> {
            List<Ret_AddressList.Address> list = new ArrayList<>();
            JSONArray all = arr(s, "addresses");
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                Ret_AddressList.Address a = fill(new Ret_AddressList.Address(), o);
                if (a.level == level && (parentId == -1 || a.parentId == parentId) && o.optInt("companyId", company) == company) {
                    list.add(a);
                }
            }
            r.addressList = list.toArray(new Ret_AddressList.Address[0]);
            return OK;
        });
        return r;
    }

    /**
     * The cameras of the company's stores; scope 1 all, 2 province, 3 city, 4 county, 5 store (of
     * id scopeId). A camera in the "follows" (type 10) of its store's account has followType 2.
     */
    public static Ret_SMBCameraList GetCameraList(int company, int scope, int scopeId) {
        Ret_SMBCameraList r = new Ret_SMBCameraList();
        r.ret = call(ERR_STATE, s -> {
            if (scope < 1 || scope > 5) {
                return ERR_BAD_REQUEST;
            }
            String key = new String[]{null, "provinceId", "cityId", "countyId", "storeId"}[scope - 1];
            List<SMBCameraInfo> list = new ArrayList<>();
            JSONArray stores = arr(s, "stores");
            for (int i = 0; i < stores.length(); i++) {
                JSONObject st = stores.getJSONObject(i);
                JSONArray cameras = st.optJSONArray("cameras");
                if (st.optInt("companyId") != company || (key != null && st.optInt(key) != scopeId) || cameras == null) {
                    continue;
                }
                for (int j = 0; j < cameras.length(); j++) {
                    SMBCameraInfo c = fill(new SMBCameraInfo(), st);
                    JSONObject d = anyRecord(s, cameras.optString(j));
                    c.privarexCameraId = cameras.optString(j);
                    c.cameraName = d == null ? null : d.optString("devicename");
                    JSONObject owner = accountById(s, st.optInt("accountId"));
                    JSONArray follows = owner == null ? null : owner.optJSONArray("follows");
                    c.followType = follows != null && indexOf(follows, 10, c.privarexCameraId) >= 0 ? 2 : 0;
                    list.add(c);
                }
            }
            r.cameraInfoList = list.toArray(new SMBCameraInfo[0]);
            return OK;
        });
        return r;
    }
}
