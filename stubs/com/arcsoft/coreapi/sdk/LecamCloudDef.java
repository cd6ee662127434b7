// Stand-in for the cloud SDK's timeline definitions.
package com.arcsoft.coreapi.sdk;

public class LecamCloudDef {
    /** The recordings of a camera between startTime and endTime (ms), as GetTimeLine fills it. */
    public static class OutTimeLineParam {
        public String src;
        public long startTime, endTime;
        public CoreCloudDef.CoreFileInfo[] files;
    }
}
