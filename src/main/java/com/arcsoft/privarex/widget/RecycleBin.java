/*
 * Holds views for reuse by HAbsListView. Active views are a snapshot of the on-screen children
 * indexed by position, and scrap lists hold detached views by view type. setViewTypeCount must run
 * first because it creates the scrap lists. During layout, fillActiveViews records the children,
 * getActiveView takes matches back, and moveToScrap moves the leftovers to scrap and trims each
 * list. RecycleListener is told of each view that addScrapView or moveToScrap places in scrap.
 */
package com.arcsoft.privarex.widget;

import android.view.View;

import java.util.ArrayList;

class RecycleBin
{
  private View[] activeViews;
  private ArrayList<View> currentScrapViews;
  private int firstActivePosition;
  RecycleListener recycleListener;
  final HAbsListView view;
  private ArrayList<View>[] typedScrapViews;
  private int viewTypeCount;
  
  RecycleBin(HAbsListView listView)
  {
    view = listView;
    activeViews = new View[0];
  }
  
  /**
   * Creates one empty list per type. The type-0 list doubles as currentScrapViews, which is the
   * only list used when there is a single type.
   */
  public void setViewTypeCount(int viewTypeCount){
	  if(viewTypeCount < 1){
		  throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
	  }
	  ArrayList<View>[] typedScrapViews = new ArrayList[viewTypeCount];
	  for(int i=0; i<viewTypeCount; i++){
		  typedScrapViews[i] = new ArrayList();
	  }
	  this.viewTypeCount = viewTypeCount;
	  currentScrapViews = typedScrapViews[0];
	  this.typedScrapViews = typedScrapViews;
  }
  
  /**
   * Accepts any non-negative type, so views typed -1 or -2 never enter scrap through addScrapView.
   */
  public boolean isValidViewType(int viewType)
  {
      return viewType >= 0;
  }
  
  void clear(){
	if(viewTypeCount == 1){
		ArrayList<View> scrap = currentScrapViews;
		int scrapCount = scrap.size();
		for(int i=0;i<scrapCount;i++){
			// Removes from the tail so each removal needs no shifting. Each view is then detached
			// from the list without animation.
			view.removeDetachedView(scrap.remove(scrapCount - 1 - i), false);
		}
	}else{
		int typeCount = viewTypeCount;
		for(int i=0;i<typeCount;i++){
			ArrayList<View> scrap = typedScrapViews[i];
			int scrapCount = scrap.size();
			for(int j=0;j<scrapCount;j++){
				view.removeDetachedView(scrap.remove(scrapCount - 1 - j), false);
			}
		}
	}
  }
  
  void fillActiveViews(int childCount, int firstActivePosition){
	  // The array only grows, and a larger array is allocated when more children are present.
	  if(activeViews.length < childCount){
		  activeViews = new View[childCount];
	  }
	  this.firstActivePosition = firstActivePosition;
	  
	  View [] activeViews = this.activeViews;
	  for(int i=0;i<childCount;i++){
		  View child = view.getChildAt(i);
		  ListLayoutParams lp = (ListLayoutParams) child.getLayoutParams();
		  
		  // Children without params or with viewType -2 get no active slot. The cast requires
		  // every child to use ListLayoutParams.
		  if(lp!=null && lp.viewType != -2){
			  activeViews[i] = child;
		  }
	  }
  }
  
  View getActiveView(int position){
	  // For example, with firstActivePosition 10, position 12 maps to index 2. The slot is cleared
	  // so each active view is returned at most once.
	  int index = position - firstActivePosition;
	  View[] activeViews = this.activeViews;
	  View match = null;
	  if(index >= 0 && index < activeViews.length){
		  match = activeViews[index];
		  activeViews[index] = null;
	  }
	  return match;
  }
  
  View getScrapView(int position){
    if(viewTypeCount == 1){
    	ArrayList<View> scrap = currentScrapViews;
    	int scrapCount = scrap.size();
    	if(scrapCount>0){
    		return scrap.remove(scrapCount-1);
    	}
    	else{
    		return null;
    	}
    }else{
    	// With several types, the list is chosen by the adapter's type for the position. An
    	// out-of-range type returns null, and views are taken from the tail.
    	int viewType = view.adapter.getItemViewType(position);
    	if(viewType < 0 || viewType >= typedScrapViews.length){
    		return null;
    	}
    	ArrayList<View> scrap = typedScrapViews[viewType];
    	int scrapCount = scrap.size();
    	if(scrapCount>0){
    		return scrap.remove(scrapCount - 1);
    	}else{
    		return null;
    	}
    }
  }
  
  void addScrapView(View child){
	  ListLayoutParams lp = (ListLayoutParams) child.getLayoutParams();
	  if(lp == null){
		  return;
	  }
	  int viewType = lp.viewType;
	  if(!isValidViewType(viewType)){
		  return;
	  }else{
		  if(viewTypeCount == 1){
			  // With a single type, the view goes to the shared list whatever its own viewType is.
			  currentScrapViews.add(child);
		  }else{
			  typedScrapViews[viewType].add(child);
		  }
	  }
	  if(recycleListener != null){
		  recycleListener.onMovedToScrapHeap(child);
	  }
  }
  
  void moveToScrap(){
	  View[] actives = activeViews;
	  boolean pruneActives = (recycleListener!=null);
	  int typeCount = viewTypeCount;
	  ArrayList<View> scrap = currentScrapViews;
	  int len = actives.length;
	  for(int i=0;i<len;i++){
		  View victim = actives[i];
		  if(victim != null){
			  // A view typed -1 is cleared from its active slot but not kept in scrap. With
			  // several types, the type indexes typedScrapViews directly.
			  int whichScrap = ((ListLayoutParams)victim.getLayoutParams()).viewType;
			  actives[i] = null;
			  if(whichScrap != -1){
				  if(typeCount > 1){
					  scrap = typedScrapViews[whichScrap];
				  }
				  
				  scrap.add(victim);
				  
				  if(pruneActives){
					  recycleListener.onMovedToScrapHeap(victim);
				  }
			  }
		  }
	  }
	  pruneScrapViews();
  }
  
  private void pruneScrapViews(){
	  // Each type's scrap list is trimmed to the active array length. For example, 8 active slots
	  // and 11 scrap views remove and detach the last 3.
	  int looplen = activeViews.length;
	  int typeCount = viewTypeCount;
	  ArrayList<View>[] scrapView = typedScrapViews;
	  for(int j=0;j<typeCount;j++){
		  ArrayList<View> scrap = scrapView[j];
		  int scrapCount = scrap.size();
		  int excess = scrapCount - looplen;
		  int index = scrapCount - 1;
		  for(int i=0; i<excess; i++){
			  view.removeDetachedView(scrap.remove(index), false);
			  --index;
		  }
	  }
  }
}
