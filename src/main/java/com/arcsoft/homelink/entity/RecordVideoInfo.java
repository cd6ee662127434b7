/*
 * Holds one recorded video's fields, most of them immutable. The nine-argument constructor chains
 * to the four-argument one and then fills the cloud fields; fromCoreFileInfo and the four-argument
 * constructor leave itemId at 0 and the other cloud fields null. writeToParcel and CREATOR must
 * keep the same nine-field order.
 */
package com.arcsoft.homelink.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * A recorded video of a camera (src): its name, type (its recording mode; 100: event clip), start
 * time (ms), and, for a video listed from the cloud, its local row id, title, file id, address
 * (path) and the server it is downloaded from.
 */
public class RecordVideoInfo implements Parcelable {
    private final String name;
    private final String src;
    private final int type;
    private final long time;
    /**
     * 0 until the video comes from a table row; ProgressHelper.toVideo passes the row's _id here.
     */
    private long itemId;
    private String title;
    private String fileId;
    private String path;
    private String downloadServer;

    public RecordVideoInfo(String name, String src, int type, long time) {
        this.name = name;
        this.src = src;
        this.type = type;
        this.time = time;
    }

    public RecordVideoInfo(long itemId, String fileId, String name, String title, String src, int type, long time,
            String path, String downloadServer) {
        this(name, src, type, time);
        this.itemId = itemId;
        this.fileId = fileId;
        this.title = title;
        this.path = path;
        this.downloadServer = downloadServer;
    }

    public static RecordVideoInfo fromCoreFileInfo(CoreCloudDef.CoreFileInfo file) {
        // Type is fixed at 0 and the cloud fields stay unset, so getTitle returns the file name.
        return new RecordVideoInfo(file.fileName, file.src, 0, file.startTime);
    }

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    /** The start in seconds. */
    public long getStartTime() {
        // Integer division truncates, so 1999 ms gives 1.
        return time / 1000;
    }

    public long getItemId() {
        return itemId;
    }

    public String getTitle() {
        // A video without its own title shows its name, and ProgressHelper.saveVideos stores that
        // fallback as the title.
        return title != null ? title : name;
    }

    public String getFileId() {
        return fileId;
    }

    public String getPath() {
        return path;
    }

    public String getDownloadServer() {
        return downloadServer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here is the read order in createFromParcel; changing one without the
        // other scrambles the fields.
        out.writeString(name);
        out.writeString(src);
        out.writeInt(type);
        out.writeLong(time);
        out.writeLong(itemId);
        out.writeString(title);
        out.writeString(fileId);
        out.writeString(path);
        out.writeString(downloadServer);
    }

    public static final Creator<RecordVideoInfo> CREATOR = new Creator<RecordVideoInfo>() {
        @Override
        public RecordVideoInfo createFromParcel(Parcel in) {
            // The values are read into locals first because the parcel order differs from the
            // constructor's argument order.
            String name = in.readString();
            String src = in.readString();
            int type = in.readInt();
            long time = in.readLong();
            long itemId = in.readLong();
            String title = in.readString();
            String fileId = in.readString();
            // Java evaluates arguments left to right, so these two reads take path and then
            // downloadServer, in write order.
            return new RecordVideoInfo(itemId, fileId, name, title, src, type, time, in.readString(), in.readString());
        }

        @Override
        public RecordVideoInfo[] newArray(int size) {
            return new RecordVideoInfo[size];
        }
    };
}
