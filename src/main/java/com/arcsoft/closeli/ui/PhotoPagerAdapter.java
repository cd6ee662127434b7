/*
 * Feeds a ViewPager from a list of prebuilt page views. When a page is instantiated, Picasso loads
 * the image at the same position in urls into that view's ImageView. getCount follows views, so
 * urls needs at least as many entries.
 */
package com.arcsoft.closeli.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
	
	public PhotoPagerAdapter(Context context,ArrayList<View> views,ArrayList<String> urls){
		
		this.context = context;
		this.views = views;
		this.urls = urls;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
		

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		ImageView imageView=(ImageView) views.get(position).findViewById(R.id.activity_hongtu_show_photo_item_image);
		
		// Images are resized to the screen width and a 16:9 height using integer division, so a
		// 1080-pixel width gives 1080 * 9 / 16 = 607.
		Picasso.with(context).load(urls.get(position)).placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).resize(ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenWidth(context)*9/16).into(imageView);
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	private Context context;
	private ArrayList<View> views;
	private ArrayList<String> urls;

}
