package com.arcsoft.closeli.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A camera group of the account as the server keeps it. Its details are a JSON array of the
 * cameras in it, each {"deviceid": "..."} or the id itself.
 */
public class CameraGroup {
    private String groupId;
    private String name;
    private String details;
    private String shareId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /** The cameras of the details, in their order; empty when there are none or they are no JSON array. */
    public ArrayList<CameraRef> getCameraRefs() {
        ArrayList<CameraRef> refs = new ArrayList<CameraRef>();
        if (details == null || details.length() == 0) {
            return refs;
        }
        try {
            JSONArray array = new JSONArray(details);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                String id = o != null ? o.optString("deviceid") : array.optString(i);
                if (id.length() > 0) {
                    refs.add(new CameraRef(id));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return refs;
    }
}
