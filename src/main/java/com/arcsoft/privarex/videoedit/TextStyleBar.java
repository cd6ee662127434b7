/*
 * Builds the text style bar. initView inflates a portrait or landscape layout and fills its font
 * row with three size items, a divider and one colour item per colorList entry; all the items go
 * into one list, sizes at indices 0 to 2 and colours from 3 on. A size click updates
 * selectedPosition and reports it to the callback through a handler message sent 10 ms later,
 * while a colour click reports its colour at once. Both kinds of click move the highlight tracked
 * by selectedIndex. release drops the context, listeners, lists and handler.
 */
package com.arcsoft.privarex.videoedit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TextStyleBar extends RelativeLayout
{
	Context context;
	ArrayList<Integer> colorList = null;
	private ArrayList<Integer> sizeList = null;
	List<StyleOptionItem> items = null;
	/**
	 * Position in items of the item that was last highlighted: 0 to 2 for sizes, 3 and up for
	 * colours.
	 */
	int selectedIndex = 0;
	private StyleChangeListener listener = null;
	int mode = 2;
	private FontStyleAdapter adapter = null;
	/**
	 * Last chosen size position, 0 to 2. FontStyleAdapter also reads it to draw its highlight.
	 */
	int selectedPosition = 0;
	StyleCallback callback = null;
	private LinearLayout fontListLayout;
	final boolean isPortrait;
	
	public TextStyleBar(Context context, StyleCallback callback)
	{
		super(context);
		this.context = context;
		this.callback = callback;
		this.isPortrait = ScreenUtils.isPortrait(this.context);
	}

	public void initView()
	{
		View view = null;
		
		if(this.isPortrait){
			view = inflate(this.context, R.layout.video_edit_text_edit_view, null);
		} else {
			view = inflate(this.context, R.layout.video_edit_text_edit_view_land, null);
		}
		
		this.addView(view);
		initFontList();
	}
	public void release()
	{
		clearListeners();
		if (context != null)
		{
			context = null;
		}
		if (actionClickListener != null)
		{
			actionClickListener = null;
		}
		if (actionClickListener != null)
		{
			actionClickListener = null;
		}
		if (callback != null)
		{
			callback = null;
		}
		
		if (handler != null)
		{
			handler = null;
		}
	}
	
	View.OnClickListener fontClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The tag set by StyleOptionItem is the size index 0 to 2, which equals the item's
			// position in items.
			int index = (Integer)((RelativeLayout)view).getTag();
			if (selectedPosition != index)
			{
				selectedPosition = index;
				// Only a size that differs from the current one triggers the callback. The message
				// is handled 10 ms later on the looper the handler was bound to.
				handler.sendEmptyMessageDelayed(MSG_CHANGE_SIZE, 10);
			}
			
			// Clears the previous highlight, whether it was a size or a colour, before marking the
			// clicked item.
			items.get(selectedIndex).setSelected(false);
			items.get(index).setSelected(true);
			selectedIndex = index;
		}
	};

	private static final int MSG_CHANGE_SIZE = 0;
	
	View.OnClickListener colorClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int index = (Integer)((RelativeLayout)view).getTag();
			if (callback != null)
			{
				// Unlike a size, a colour is reported on every click, even a repeat, and without
				// delay.
				callback.onColorSet(colorList.get(index));
			}

			items.get(selectedIndex).setSelected(false);
			// Colour items follow the three size items in items (the divider is not in the list),
			// so colour index 2 is items[5].
			items.get(index + 3).setSelected(true);
			selectedIndex = index + 3;
		}
	};
	AdapterView.OnItemClickListener fontItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Same size logic as fontClickListener, but driven by adapter position, and it does
			// not move the item highlights.
			if (selectedPosition != position)
			{
				selectedPosition = position;
				handler.sendEmptyMessageDelayed(MSG_CHANGE_SIZE, 10);
			}
		}
	};
	AdapterView.OnItemSelectedListener fontItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	View.OnClickListener actionClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
		}
	};
	
	private void initFontList()
	{
		initColors();
		fontListLayout = (LinearLayout)findViewById(R.id.videoEdit_ll_font);
		if (items == null)
		{
			items = new LinkedList<StyleOptionItem>();
		}
		// The size items are added first, so their positions in items match their tags.
		for (int i = 0; i < 3; i++)
		{
			StyleOptionItem item = new StyleOptionItem(this, i, 0);
			fontListLayout.addView(item.root);
			items.add(item);
		}
		View div = new View(context);
		// The divider is one density unit wide and as tall as an item, 28 dp in portrait or 40 dp
		// in landscape. The int cast truncates, so density 1.5 gives a 1 px width and a 42 px
		// portrait height.
		int w = (int)ScreenUtils.getDensity(context);
		int h = (int)((isPortrait) ?  ScreenUtils.getDensity(context) * 28.0f : ScreenUtils.getDensity(context) * 40.0f);
		LinearLayout.LayoutParams div_lp = new LinearLayout.LayoutParams(w, h);
		div_lp.gravity = Gravity.CENTER;
		div.setBackgroundColor(getResources().getColor(R.color.divideline));
		fontListLayout.addView(div, div_lp);
		
		// Adds one colour item per colorList entry after the divider; initColors supplies four
		// entries on its first call.
		for (int i = 0; i < colorList.size(); i++)
		{
			StyleOptionItem item = new StyleOptionItem(this, i, 1);
			fontListLayout.addView(item.root);
			items.add(item);
		}
	}

	private void clearListeners()
	{
		if (items != null)
		{
			items = null;
		}
		if (colorList != null)
		{
			colorList = null;
		}
		if (sizeList != null)
		{
			sizeList = null;
		}
		if (colorClickListener != null)
		{
			colorClickListener = null;
		}
		if (fontClickListener != null)
		{
			fontClickListener = null;
		}
	}

	/**
	 * Appends four opaque ARGB colours without clearing the list first, so each call adds four
	 * more entries. This order fixes which swatch index shows which colour.
	 */
	public void initColors()
	{
		if (colorList == null)
		{
			colorList = new ArrayList<Integer>();
		}
		colorList.add(0xFFFF6600);
		colorList.add(0xFF25B7BC);
		colorList.add(0xFFFFFFFF);
		colorList.add(0xFF000000);
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the bar.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_CHANGE_SIZE : 
					// Reads selectedPosition when the message is handled, so quick repeated clicks
					// report the latest size. The null check covers a message handled after
					// release.
					if (callback != null) callback.onSizeSet(selectedPosition);
					break;
			}
		}
	};
}
