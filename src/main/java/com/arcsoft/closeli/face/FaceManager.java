package com.arcsoft.closeli.face;

import android.content.Context;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.utils.SecurePreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The account's known faces: one picture per person, files/faces/NAME.jpg in the app's storage.
 * A camera's alert list is the names stored under "FaceCameras_" + its id (comma separated), and
 * its face recognition switch "FaceRecognition_" + its id, both in GeneralInfo. The list is loaded
 * once and dropped at logout.
 */
public class FaceManager {
    private static FaceManager instance;
    private ArrayList<FaceInfo> faces;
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

    /** Loads the faces from storage on first use; a face not seen before marks the list new. */
    public synchronized ArrayList<FaceInfo> getAllFaces() {
        if (faces == null) {
            load(IPCamApplication.getAppContext());
        }
        return new ArrayList<FaceInfo>(faces);
    }

    private void load(Context context) {
        int before = faces != null ? faces.size() : 0;
        faces = new ArrayList<FaceInfo>();
        File[] files = getFaceDir(context).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".jpg")) {
                    faces.add(new FaceInfo(name.substring(0, name.length() - 4), file.getPath()));
                }
            }
        }
        hasNew = faces.size() > before;
    }

    /** The faces whose recognition by this camera sends an alert. */
    public ArrayList<FaceInfo> getCameraFaces(String srcId) {
        List<String> names = Arrays.asList(SecurePreferences.open(IPCamApplication.getAppContext(), "GeneralInfo")
                .getString("FaceCameras_" + srcId, "").split(","));
        ArrayList<FaceInfo> result = new ArrayList<FaceInfo>();
        for (FaceInfo face : getAllFaces()) {
            if (names.contains(face.getName())) {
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
        return SecurePreferences.open(context, "GeneralInfo").getBoolean("FaceRecognition_" + srcId, false);
    }
}
