// Stand-in for the cloud SDK's timeline definitions.
package com.arcsoft.coreapi.sdk;

public class LecamCloudDef {
    /** The recordings and events of a camera between startTime and endTime (ms), as GetTimeLine fills it; serverInfo: the server that keeps them. */
    public static class OutTimeLineParam {
        public String src, serverInfo;
        public long startTime, endTime;
        public CoreCloudDef.CoreFileInfo[] files;
        public EventInfo[] events;
    }

    /** An event of a camera: szType "1" motion, "2" sound, "3" face; lStatus 4 when its own image is kept; times in ms. */
    public static class EventInfo {
        public String szEventId, szType;
        public long lStatus, startTime, endTime;
    }
}
