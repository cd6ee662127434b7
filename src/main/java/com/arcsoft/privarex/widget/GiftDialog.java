/*
 * A dialog showing an image and a cancel icon. The cancel icon dismisses the dialog. Tapping the
 * image dismisses the dialog and opens WebViewActivity with the stored url and title. onCreate
 * centres the window, sizes it to a fraction of the screen width and scales the image to that
 * width, keeping its aspect ratio. setImage must be called before the dialog is first created,
 * while url and title are read only when the image is tapped.
 */
package com.arcsoft.privarex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.arcsoft.privarex.WebViewActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

public class GiftDialog extends Dialog {
	Context context;
	String url;
	String title;
	private Bitmap image;

	public GiftDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_gift, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.iv_content);
		ImageView cancelView = (ImageView) layout.findViewById(R.id.iv_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(layout);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		Context dialogContext = getContext();
		if(ScreenUtils.isPortrait(dialogContext)) {
			// The width is 3/4 of the screen in portrait and 2/5 in landscape. For example, 1080
			// px in portrait gives 810, and 1920 px in landscape gives 768.
			lp.width = (int)(dialogContext.getResources().getDisplayMetrics().widthPixels*3/4);
		} else {
			lp.width = (int)(dialogContext.getResources().getDisplayMetrics().widthPixels*2/5);
		}
		dialogWindow.setAttributes(lp);
		// Without an image, the content view keeps its layout defaults and has no click handler.
		if(image!=null) {
			imageView = (ImageView) layout.findViewById(R.id.iv_content);
			imageView.setImageBitmap(image);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// The activity is started from the context passed to the constructor. A
					// non-activity context would need FLAG_ACTIVITY_NEW_TASK, which is not set
					// here.
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("com.privarex.privarex..url", url);
					intent.putExtra("com.privarex.privarex..title", title);
					intent.putExtra("com.privarex.privarex..changetitle", false);
					context.startActivity(intent);
				}
			});
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			layoutParams.width = lp.width;
			// The height keeps the bitmap's aspect ratio with integer division. For example, width
			// 810 with a 400x300 bitmap gives 810*300/400 = 607.
			layoutParams.height = layoutParams.width*image.getHeight()/image.getWidth();
			imageView.setLayoutParams(layoutParams);
		}
	}

	public void setDialogTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setImage(Bitmap image) {
		this.image = image;
	}
	
}
