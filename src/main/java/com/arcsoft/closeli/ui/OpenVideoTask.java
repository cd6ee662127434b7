/*
 * Queries the playback list for a RecordedVideoPage and then opens the selected recording.
 * doInBackground runs queryCursor, and onPostExecute hands its cursor to openVideo, which reads
 * and writes the page's shared fields such as videoNames, photoUrls and transitToNextView. For
 * most products the result starts VideoViewActivity, with extras for a local file when the video
 * is already downloaded or for streaming otherwise. For HongTu with recordType 4 it starts
 * ShowHongtuPhotoActivity with the photo URLs instead.
 */
package com.arcsoft.closeli.ui;

import android.content.Intent;
import android.database.Cursor;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.VideoViewActivity;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.homelink.helper.ProgressHelper;

/**
 * 打开录像视频的任务
 *
 */
class OpenVideoTask extends BackgroundTask{

	OpenVideoTask(RecordedVideoPage page){
		
		super();
		this.page = page;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		
		return queryCursor((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		
		openVideo((Cursor) result);
	}
	
	protected Cursor queryCursor(Void... params){
		
		Cursor cursor = null;
		// There are four query shapes: filterByMac adds page.macId, and a recordType of -1 leaves
		// the type argument out, so no type is passed.
		if(!page.filterByMac){
			if(page.recordType == -1){
				cursor = ProgressHelper.queryPlaybackList(page.context, page.queryString);
			}else{
				cursor = ProgressHelper.queryPlaybackList(page.context, page.queryString, page.recordType);
			}
		}else{
			if(page.recordType == -1){
				cursor = ProgressHelper.queryPlaybackListByMac(page.context, page.queryString, page.macId);
			}else{
				cursor = ProgressHelper.queryPlaybackListByMac(page.context, page.queryString, page.macId, page.recordType);
			}
		}
		
		return cursor;
	}
	
	protected void openVideo(Cursor result){
		
		Cursor cursor = result;
		if(cursor != null){
			
			// Only the HongTu product combined with recordType 4 takes the photo branch; any other
			// product, or HongTu with another type, plays video.
			if (AppConfig.productType != ProductType.HongTu || page.recordType != 4) {
				// videoNames is stored on the page before either intent is built, since both pass
				// it as recordedvideos_name.
				page.videoNames = page.getVideoNames(cursor);
				String fileName = com.arcsoft.homelink.database.RecordVideoPaths.getPath(
						AccountManager.getCurrentAccount(), page.selectedVideo, true);
				// The download check uses the account-specific path from RecordVideoPaths, and the
				// same path goes out as DownloadUrl in both video intents.
				boolean isDownloaded = page.downloadManager.isDownloaded(fileName);
				if (isDownloaded) {

					Intent intent = new Intent();
					intent.putExtra("com.privarex.privarex.userdeftype", 2);
					intent.putExtra("com.privarex.privarex.path", page.currentItem.path);
					AppLog.info("RecordedVideosPage", "path1: " + page.currentItem.path);
					String title = page.currentItem.title;
					// When selectedVideo is null, the title falls back to page.currentItem.title
					// and the item id and start time stay 0; the path extra comes from currentItem
					// in either case.
					long itemid = 0;
					long timeinterval = 0;
					if (page.selectedVideo != null) {
						title = page.selectedVideo.getTitle();
						itemid = page.selectedVideo.getItemId();
						timeinterval = page.selectedVideo.getStartTime();
						intent.putExtra("com.privarex.privarex.downloadserver", page.selectedVideo.getDownloadServer());
					}
					intent.putExtra("com.privarex.privarex.Title", title);
					intent.putExtra("com.privarex.privarex.itemid", itemid);
					intent.putExtra("com.privarex.privarex.macid",
							page.macId);
					intent.putExtra("com.privarex.privarex.starttime", timeinterval);
					intent.putExtra("thumb_bitmap",  page.thumbBitmap);
					intent.putStringArrayListExtra("recordedvideos_name",
							page.videoNames);

					intent.putExtra("download_flag", isDownloaded);// 判断是否已下载
					intent.putExtra("com.privarex.privarex.DownloadUrl", fileName);
					intent.setClass(page.context, VideoViewActivity.class);
					page.context.startActivity(intent);

					// Returning here keeps the streaming intent below from also starting and skips
					// the PlayRecordedVideo tracking event.
					return;

				}

				EventTracker.track(EventType.PlayRecordedVideo, EventStep.Step1);

				// 正常启动录像播放
				Intent intent = new Intent();
				intent.putExtra("com.privarex.privarex.src", page.selectedVideo.getSrc());
				intent.putExtra("com.privarex.privarex.path", page.selectedVideo.getPath());
				AppLog.info("RecordedVideosPage",
						"path2: " + page.selectedVideo.getPath());
				intent.putStringArrayListExtra("recordedvideos_name",
						page.videoNames);
				intent.putExtra("com.privarex.privarex.isnasvideo", true);
				intent.putExtra("com.privarex.privarex.iscloud", page.isCloud);
				intent.putExtra("record_downingpause", page.downloadPaused);
				intent.putExtra("com.privarex.privarex.Title", page.selectedVideo.getTitle());
				intent.putExtra("thumb_bitmap",  page.thumbBitmap);
				// In this branch download_flag is always false, because a true value already
				// returned above.
				intent.putExtra("download_flag", isDownloaded);// 传一个下载的旗子
				intent.putExtra("com.privarex.privarex.DownloadUrl", fileName);
				intent.putExtra("com.privarex.privarex.downloadserver", page.selectedVideo.getDownloadServer());
				intent.setClass(page.context, VideoViewActivity.class);
				page.context.startActivity(intent);

			}else{
				page.photoUrls = page.getPhotoUrls(cursor);
				String fileName = com.arcsoft.homelink.database.RecordVideoPaths.getPath(AccountManager.getCurrentAccount(),page.selectedVideo,true);
				
				Intent intent = new Intent();
				intent.putStringArrayListExtra("com.privarex.privarex.HongtuShowPhotoUrls", page.photoUrls);
				intent.putExtra("com.privarex.privarex.HongtuShowPhotoCurrentPosition", fileName);
				intent.putExtra("com.privarex.privarex.HongtuShowPhotoDate", page.photoDate);
				intent.putExtra("com.privarex.privarex.src", page.cameraInfo.getSrcId());
				intent.putExtra("com.privarex.privarex.HongtuShowPhotoRecordVideoInfo", page.selectedVideo);
				intent.setClass(page.context, ShowHongtuPhotoActivity.class);
				page.context.startActivity(intent);
			}
		}else{
			// With no cursor nothing is started; transitToNextView is cleared and logged.
			page.transitToNextView = false;
			AppLog.info("RecordedVideosPage","cursor=null, transitToNextView="+page.transitToNextView);
		}
		
	}
	
	final RecordedVideoPage page;
}
