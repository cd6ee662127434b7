package com.arcsoft.closeli.face;

import android.content.Context;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Ret_CourseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The account's known faces as the cloud keeps them (name and the cameras that alert on the
 * face); a face's picture is kept at files/faces/NAME.jpg in the app's storage. A camera's face
 * recognition is its face detection setting. The list is loaded once and dropped at logout.
 */
public class FaceManager {
    private static FaceManager instance;
    private ArrayList<FaceInfo> faces;
    private final Map<String, Set<String>> cameras = new HashMap<String, Set<String>>();
    private boolean hasNew;

    public static synchronized FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    /** Forgets the loaded faces, e.g. at logout. */
    public static synchronized void release(Context context) {
        instance = null;
    }

    static File getFaceDir(Context context) {
        return new File(context.getFilesDir(), "faces");
    }

    /** Loads the faces from the cloud on first use; a face not seen before marks the list new. */
    public synchronized ArrayList<FaceInfo> getAllFaces() {
        if (faces == null) {
            load(IPCamApplication.getAppContext());
        }
        return new ArrayList<FaceInfo>(faces);
    }

    private void load(Context context) {
        int before = faces != null ? faces.size() : 0;
        faces = new ArrayList<FaceInfo>();
        cameras.clear();
        Ret_CourseInfo ret = LeCam.GetFaceList(PurchaseApi.getToken());
        try {
            JSONArray list = ret.ret == 0 ? new JSONObject(ret.sData).getJSONArray("data") : new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject face = list.getJSONObject(i);
                String name = face.getString("name");
                faces.add(new FaceInfo(name, new File(getFaceDir(context), name + ".jpg").getPath()));
                Set<String> ids = new HashSet<String>();
                JSONArray alerting = face.optJSONArray("cameras");
                for (int j = 0; alerting != null && j < alerting.length(); j++) {
                    ids.add(alerting.getString(j));
                }
                cameras.put(name, ids);
            }
        } catch (JSONException e) {
            AppLog.error("FaceManager", "bad face list: " + e);
        }
        hasNew = faces.size() > before;
    }

    /** The faces whose recognition by this camera sends an alert. */
    public synchronized ArrayList<FaceInfo> getCameraFaces(String srcId) {
        ArrayList<FaceInfo> result = new ArrayList<FaceInfo>();
        for (FaceInfo face : getAllFaces()) {
            if (cameras.get(face.getName()).contains(srcId)) {
                result.add(face);
            }
        }
        return result;
    }

    /**
     * The face a recording names by its id (the person's name or the picture's path); reload
     * re-reads the storage first, and byPath also accepts a path that ends in the id's picture.
     */
    public synchronized FaceInfo findFace(Context context, String faceId, boolean reload, boolean byPath) {
        if (faces == null || reload) {
            load(context);
        }
        for (FaceInfo face : faces) {
            if (face.getName().equals(faceId) || face.getFilePath().equals(faceId)
                    || byPath && faceId.endsWith(File.separator + face.getName() + ".jpg")) {
                return face;
            }
        }
        return null;
    }

    /** The face's picture; null when mustExist and the file is gone. */
    public String getFacePath(Context context, FaceInfo face, boolean mustExist) {
        String path = face.getFilePath();
        return !mustExist || new File(path).exists() ? path : null;
    }

    public synchronized boolean hasNewFace() {
        return faces != null && hasNew;
    }

    public boolean hasNewFaces() {
        return hasNewFace();
    }

    public boolean isFaceRecognitionEnabled(Context context, String srcId) {
        Profile profile = PurchaseApi.getProfile(srcId, null);
        return profile != null && profile.bFaceDetection;
    }
}
