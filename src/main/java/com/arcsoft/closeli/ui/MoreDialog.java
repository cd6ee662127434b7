/*
 * Pop-up with rename and delete entries for one recorded video; each entry hands the video to the
 * owning RecordedVideoPage and then closes the dialog.
 */
package com.arcsoft.closeli.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.privarex.R;

/**
 * 更多选择弹出框
 *
 */

public class MoreDialog extends Dialog {

	@SuppressLint("NewApi")
    public MoreDialog(RecordedVideoPage page,Context context,int theme,RecordVideoInfo videoInfo) {
		super(context,theme);
		this.page = page;
		this.videoInfo = videoInfo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_dialog);
		// 重命名
		final TextView rename = (TextView) findViewById(R.id.more_dialog_rename);
		// A click that ButtonClickUtil reports as too fast returns before any work and leaves the
		// dialog open; with a null videoInfo the dialog just closes.
		rename.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// 监听事件
			    if(ButtonClickUtil.isFastClick()){
			    	return;
			    }
				if (videoInfo != null) {
					page.renameVideo(videoInfo);
				}
				dismiss();
			}
		});

		// 删除
		final TextView delete = (TextView) findViewById(R.id.more_dialog_delete);
		delete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// 监听事件
			   if(ButtonClickUtil.isFastClick()){
				   return;
			   }
				if (videoInfo != null) {
					page.deleteVideo(videoInfo);
				}
				dismiss();
			}
		});
	}

	/**
	 * Both fields are fixed at construction and read by both click handlers.
	 */
	final RecordedVideoPage page;
	final RecordVideoInfo videoInfo;
}
