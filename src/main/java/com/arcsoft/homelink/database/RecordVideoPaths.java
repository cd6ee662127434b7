package com.arcsoft.homelink.database;

import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.io.File;

/** Where an account's downloaded clip (video) or its thumbnail (image) is kept. */
public class RecordVideoPaths {
    public static String getPath(String account, RecordVideoInfo info, boolean video) {
        File folder = new File(DownloadService.getDownloadDir(), String.valueOf(account));
        return new File(folder, video ? info.getName() : info.getName() + ".jpg").getAbsolutePath();
    }
}
