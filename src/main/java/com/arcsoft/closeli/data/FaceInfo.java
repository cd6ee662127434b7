package com.arcsoft.closeli.data;

/**
 * A known face: the person's name and the face picture's file.
 */
public class FaceInfo {
    private String name;
    private String filePath;

    public FaceInfo(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
