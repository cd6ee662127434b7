/*
 * Fetches camera groups either from the local database through GroupDao or from the server through
 * PurchaseApi, and keeps the chosen group id in the GeneralInfo secure preferences. Server
 * responses are parsed only when the ret code is zero and sData is non-empty. The parsed JSON
 * becomes CameraGroup objects or a group id.
 */
package com.arcsoft.closeli.camera;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.database.GroupDao;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.esd.Ret_CourseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraGroupManager {
    /**
     * Synchronized on the class, so concurrent local loads run one at a time; the server methods
     * below take no lock.
     */
    public synchronized static List<CameraGroup> loadLocalGroups(Context context){
        AppLog.debug("CameraGroupManager", "load from local");
        return GroupDao.loadGroups(context.getContentResolver());
    }

    public static List<CameraGroup> loadServerGroups(String groupId){
        AppLog.debug("CameraGroupManager", "load from server");

        List<CameraGroup> list=null;
        // An empty group id skips the request and returns null, the same result as a failed or
        // empty response.
        if(!TextUtils.isEmpty(groupId)){
            Ret_CourseInfo info = PurchaseApi.getCameraGroups(groupId);
            if (info == null) {
                return null;
            }

            String groupData = info.sData;
            if (info.ret != 0 || TextUtils.isEmpty(groupData)) {
                return null;
            }

            list=new ArrayList<CameraGroup>();
            // A JSONException ends parsing, but the list built so far is still returned: if the
            // third entry is malformed, the caller gets the first two groups.
            try {
                JSONObject objData = new JSONObject(groupData);
                if(objData!=null){
                    JSONArray array= objData.optJSONArray("data");
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                            JSONObject object=array.getJSONObject(i);
                            JSONArray details = object.optJSONArray("details");
                            CameraGroup cameraGroup=new CameraGroup();
                            cameraGroup.setName(object.optString("name"));
                            cameraGroup.setGroupId(object.optString("groupId"));
                            // A group without a details array stores the text of an empty JSON
                            // array, so details can always be parsed as an array.
                            cameraGroup.setDetails(details != null ? details.toString() : "[]");
                            list.add(cameraGroup);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /** Saves a group on the server (see PurchaseApi.saveCameraGroup); its id, or null when that failed. */
    public static String saveServerGroup(String account, String groupId, String name, String details) {
        Ret_CourseInfo info = PurchaseApi.saveCameraGroup(account, groupId, name, details);
        if (info == null || info.ret != 0 || TextUtils.isEmpty(info.sData)) {
            return null;
        }
        try {
            // A response without a groupId key yields the null fallback, which callers cannot tell
            // apart from a failed request.
            return new JSONObject(info.sData).optString("groupId", null);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getGroupId(Context context){
        // Returns the empty string when nothing was saved, which getCamerasByGroup treats as "no
        // group" and answers with the whole camera list.
        return SecurePreferences.open(context, "GeneralInfo").getString("GroupId", "");
    }

    /** Stores the selected group id ("" for all cameras) where getGroupId reads it. */
    public static void saveGroupId(Context context, String groupId) {
        SecurePreferences.open(context, "GeneralInfo").putString("GroupId", groupId).commit();
    }
}
