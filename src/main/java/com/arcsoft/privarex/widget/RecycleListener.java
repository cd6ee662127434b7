/*
 * Notified by RecycleBin each time a view is placed in a scrap list, from both addScrapView and
 * moveToScrap.
 */
package com.arcsoft.privarex.widget;

import android.view.View;

public abstract interface RecycleListener
{
  public abstract void onMovedToScrapHeap(View view);
}
