/*
 * Base for tasks posted to HAbsListView that must not act after the view's window changes.
 * rememberWindowAttachCount records the attach count when a task is posted. sameWindow then
 * requires window focus and an unchanged count, so a re-attach in between makes it false.
 */
package com.arcsoft.privarex.widget;

class WindowRunnable
{
  private int attachCount;
  final HAbsListView view;
  
  WindowRunnable(HAbsListView listView)
  {
    view = listView;
  }
  
  public void rememberWindowAttachCount()
  {
    attachCount = view.getWindowAttachCount();
  }
  
  public boolean sameWindow(){
	  return view.hasWindowFocus() && view.getWindowAttachCount() == attachCount;
  }
}
