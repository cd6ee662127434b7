package com.arcsoft.closeli.utils;

import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

/**
 * The cloud id of a timeline record's event or recorded section; null for none.
 */
public class RecordIdUtils {
    public static String getId(LecamCloudDef.EventInfo event) {
        return event == null ? null : event.szEventId;
    }

    public static String getId(CoreCloudDef.CoreFileInfo section) {
        return section == null ? null : section.fileId;
    }
}
