/*
 * Loads the recorded-video cursor for a VideoListPage and shows it. onPreExecute copies the page's
 * query string, queryCursor picks one of eight ProgressHelper queries, and showResult swaps the
 * cursor into the page, toggles the empty and content views and posts a message to the page's
 * handler. It ends by clearing page.loading and, if page.reloadPending is set, starting another
 * reload with the current recordType.
 */
package com.arcsoft.closeli.ui;

import android.database.Cursor;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.homelink.helper.ProgressHelper;

/**
 * 获取录像视频的cursor任务
 *
 */
class RecordedVideosCursorTask extends BackgroundTask{

	/**
	 * This snapshot is taken in onPreExecute, so a later change to recordedPage.queryString does
	 * not alter a query that is already running.
	 */
	private String query;
	
	RecordedVideosCursorTask(VideoListPage page){
		
		super();
		this.page = page;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		
		return queryCursor((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		showResult((Cursor) result);
	}

	@Override
	protected void onPreExecute() {
		
		query = page.recordedPage.queryString;
		
	}
	
	protected Cursor queryCursor(Void... params){

		Cursor cursor = null;
		// usePrimaryQuery chooses queryPrimary or querySecondary; within each, filterByMac adds
		// macId and a recordType of -1 omits the type argument.
		if(page.recordedPage.usePrimaryQuery){
			if (!page.recordedPage.filterByMac) {
				if (page.recordedPage.recordType == -1) {
					cursor = ProgressHelper.queryPrimary(page.recordedPage.context, query);
				} else {
					cursor = ProgressHelper.queryPrimary(page.recordedPage.context, query, page.recordedPage.recordType);
				}
			} else {
				if (page.recordedPage.recordType == -1) {
					cursor = ProgressHelper.queryPrimary(page.recordedPage.context, query, page.recordedPage.macId);

				} else {
					cursor = ProgressHelper.queryPrimary(page.recordedPage.context, query,
							page.recordedPage.macId, page.recordedPage.recordType);
				}
			}
		}else{
			if (!page.recordedPage.filterByMac) {
				if (page.recordedPage.recordType == -1) {
					cursor = ProgressHelper.querySecondary(page.recordedPage.context, query);

				} else {
					cursor = ProgressHelper.querySecondary(page.recordedPage.context, query, page.recordedPage.recordType);
				}
			} else {
				if (page.recordedPage.recordType == -1) {
					cursor = ProgressHelper.querySecondary(page.recordedPage.context, query, page.recordedPage.macId);

				} else {
					cursor = ProgressHelper.querySecondary(page.recordedPage.context, query,
							page.recordedPage.macId, page.recordedPage.recordType);
				}
			}
		}
		
		return cursor;
	}
	
	protected void showResult(Cursor result){
		
		Cursor cursor = result;
		if(cursor != null){
			page.updateCursor(cursor);
			AppLog.info("RecordedVideosPage","onPostExecute, result.getCount()="+cursor.getCount());
		
			// A non-empty cursor sends message 5. An empty one sends 5 for HongTu, which also
			// hides the top bar, and 4 for other products.
			if (cursor.getCount() > 0) {
				page.recordedPage.emptyView.setVisibility(View.GONE);
				page.recordedPage.contentView.setVisibility(View.VISIBLE);
				page.recordedPage.handler.sendEmptyMessage(5);
				
			} else {
				page.recordedPage.emptyView.setVisibility(View.VISIBLE);
				page.recordedPage.contentView.setVisibility(View.GONE);
				if(AppConfig.productType == ProductType.HongTu) {
					page.recordedPage.topBarView.setVisibility(View.GONE);
					page.recordedPage.handler.sendEmptyMessage(5);
				}else{
					page.recordedPage.handler.sendEmptyMessage(4);
				}
			}
			
			// The loading indicator is hidden only when a cursor arrived, while the loading flag
			// and the pending reload below are handled for a null cursor too.
			page.recordedPage.loadingIndicator.setVisible(false);
		}
		page.loading = false;
		if(page.reloadPending){
			page.reload(page.recordedPage.recordType);
		}
		
	}
	
	final VideoListPage page;
}
