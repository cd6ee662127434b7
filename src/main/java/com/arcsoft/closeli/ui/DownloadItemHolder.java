/*
 * Holds the views of one row in a download list and maps a DownloadTask onto them. updateStatus
 * picks which of three panels show from task.status and, for some statuses, calls updateProgress,
 * which sets the progress bar and texts from task.progressType, the sizes and the progress. The
 * view fields are not assigned here, so whoever builds the holder must fill them before either
 * method runs. Status and progress values outside the listed cases leave the views unchanged.
 */
package com.arcsoft.closeli.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.download.DownloadTask;
import com.arcsoft.closeli.login.LoginStateChecker;
import com.arcsoft.closeli.utils.FormatUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class DownloadItemHolder{
	
	
    /**
     * Statuses 1, 2 and 6 show the completed panel, and 4, 5 and 8 show the downloading panel.
     * Status 8 makes the action panel INVISIBLE, which unlike GONE keeps its layout space.
     * Statuses 6 and 8 change panels without refreshing progress.
     */
    public void updateStatus(Context context,DownloadTask task){
    	
    	switch (task.status) {
		case 1:
			downloadingPanel.setVisibility(View.GONE);
			completedPanel.setVisibility(View.VISIBLE);
			actionPanel.setVisibility(View.VISIBLE);
			updateProgress(context, task);
			break;
		case 2:
			downloadingPanel.setVisibility(View.GONE);
			completedPanel.setVisibility(View.VISIBLE);
			actionPanel.setVisibility(View.VISIBLE);
			updateProgress(context, task);
			break;
		case 4:
		case 5:
			updateProgress(context, task);
			downloadingPanel.setVisibility(View.VISIBLE);
			completedPanel.setVisibility(View.GONE);
			actionPanel.setVisibility(View.VISIBLE);
			break;
		case 6:
			downloadingPanel.setVisibility(View.GONE);
			completedPanel.setVisibility(View.VISIBLE);
			actionPanel.setVisibility(View.VISIBLE);			
			break;
		case 8:
			downloadingPanel.setVisibility(View.VISIBLE);
			completedPanel.setVisibility(View.GONE);
			actionPanel.setVisibility(View.INVISIBLE);
			// For status 8 the check-network toast appears only when LoginStateChecker reports it
			// is not available.
			if(!LoginStateChecker.isAvailable()) {
			    ScreenUtils.showToast(context, context.getResources()
			            .getString(R.string.qrc_check_network));
			}
			break;
		default:
			break;
		}
    	
    }
    
    void updateProgress(Context context,DownloadTask task){
    	
    	switch (task.progressType) {    	
    	case 0:
    		progressBar.setIndeterminate(false);
    		progressBar.setProgress(0);
    		progressText.setVisibility(View.INVISIBLE);
    		speedText.setVisibility(View.INVISIBLE);
    		break;
    	 case 1:
             // A totalSize of -2 resets the bar to an empty determinate state and hides both
             // texts, the same look as progressType 0.
             if (task.totalSize == -2) {
                 progressBar.setIndeterminate(false);
                 progressBar.setProgress(0);
                 progressText.setVisibility(View.INVISIBLE);
                 speedText.setVisibility(View.INVISIBLE);
             } else {
                 // -1 means the total size is not known
                 if (task.totalSize == -1) {
                     progressBar.setIndeterminate(true);
                     progressText.setText(FormatUtils.formatSize(context,
                             task.downloadedSize));
                 } else {
                     progressBar.setIndeterminate(false);
                     // The percent comes from the byte counts: 512 downloaded of 2048 gives 51200
                     // / 2048 = 25. The 100L factor makes the product long before the division.
                     int percent = (int) (task.downloadedSize * 100L / task.totalSize);
                     progressBar.setProgress(percent);
                     progressText.setText(FormatUtils.formatSize(context,
                             task.downloadedSize)
                             + "/"
                             + FormatUtils.formatSize(context,
                                     task.totalSize));
                 }
    
                 speedText.setText(com.arcsoft.common.SpeedFormatter.format(task.speed));
                 progressText.setVisibility(View.VISIBLE);
                 speedText.setVisibility(View.INVISIBLE);
             }
             break;
    	 case 2:
    		 progressBar.setIndeterminate(false);
    		 // progressType 2 takes a ready percentage from task.progress instead of computing one
    		 // from the sizes.
    		 progressBar.setProgress(task.progress);
    		 progressText.setVisibility(View.INVISIBLE);
    		 speedText.setVisibility(View.INVISIBLE);
    		 break;
    	 default:
    		 break;
    	}
    	
    }
	
	TextView titleText;
	TextView dateText;
	TextView durationText;
	ImageView statusIcon;
	ImageView warningIcon;
	
	ImageView thumbnail;
	ImageView overlayView;
	
	ImageView playIcon;
	ImageView arrowIcon;
	ImageView selectIcon;
	ImageView checkIcon;
	
	ProgressBar progressBar;
	ProgressBar secondaryProgressBar;
	TextView progressText;
	TextView speedText;
	
	View containerA;
	View topPanel;
	
	View containerB;
	View bottomPanel;
	
	View leftPanel;
	View rightPanel;
	View containerC;
	View containerD;
	View containerE;
	
	View footerView;
	
	/**
	 * After any status handled by updateStatus, exactly one of downloadingPanel and completedPanel
	 * is VISIBLE.
	 */
	View downloadingPanel;
	View completedPanel;
    View actionPanel;
	
	View shadowView;
	
	View dividerView;
}
