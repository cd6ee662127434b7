package com.arcsoft.closeli.setting;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/** The cloud images of one day ("yyyy-MM-dd") in the order of the list; the first one is the day's cover. */
public class DateImageGroup implements Serializable {
    String date;
    ImageItem cover;
    final ArrayList<ImageItem> images = new ArrayList<ImageItem>();

    DateImageGroup(Context context) {
    }

    void addImage(ImageItem item) {
        if (cover == null) {
            cover = item;
        }
        images.add(item);
    }
}
