/*
 * Supplies three font-size preview cells for the text style bar. Each cell draws the letter "A"
 * over a white rounded outline, and a thicker, darker outline is laid over it when the cell's
 * position equals the owner's selectedPosition. Context, orientation, resources and the current
 * selection are all read from the owning TextStyleBar on each call, so a cell shows the owner's
 * state at the moment the list asks for it. A new cell is built on every call; the view passed in
 * for reuse is ignored.
 */
package com.arcsoft.privarex.videoedit;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class FontStyleAdapter extends BaseAdapter
{
	TextStyleBar owner;
	
	 private int itemWidth;
	    private int itemHeight;
	    private int normalStrokeWidth;
	    private int selectedStrokeWidth;
	    private int cornerRadius;
	    private int selectedStrokeColor;
	    private int normalStrokeColor;

	/** The outline and size of StyleOptionItem's size previews, for the bar's orientation. */
	FontStyleAdapter(TextStyleBar owner)
	{
		this.owner = owner;
		normalStrokeWidth = 3;
		selectedStrokeWidth = 5;
		cornerRadius = 5;
		selectedStrokeColor = Color.parseColor("#606060");
		normalStrokeColor = Color.parseColor("#929292");
		// Density times 28 in portrait or 40 in landscape, truncated to whole pixels. For example,
		// density 2.0 in portrait gives 56 px. Height copies the width, so every cell is square.
		itemWidth = (int)(ScreenUtils.getDensity(owner.context) * (owner.isPortrait ? 28.0f : 40.0f));
		itemHeight = itemWidth;
	}
	    
	@Override
	public int getCount()
	{
	
		// Fixed at three entries, positions 0 to 2, which are the positions whose text size is
		// scaled in getView.
		return 3;
	}

	@Override
	public Object getItem(int position)
	{
		// Items carry no data object and no distinct id; a cell is defined only by its position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		/* Build label widget */
		if(owner.context == null){
			// Returns no view once the owner's context is null, which TextStyleBar.release sets.
			return null;
		}
		 TextView label = new TextView(owner.context);
		label.setGravity(Gravity.CENTER);
		label.setText("A");
		label.setSingleLine(true);
		// Each step shrinks the text to three quarters of the previous size: position 0 gives 20
		// sp, 1 gives 15 sp and 2 gives 11.25 sp.
		label.setTextSize((float)(20.0f * Math.pow(0.75f, position)));
		label.setTextColor(owner.getResources().getColor(android.R.color.black));
		label.setBackgroundColor(owner.context.getResources().getColor(R.color.transparent));
		
		/* Build background GradientDrawable object */
		GradientDrawable normalBackground = new GradientDrawable();
		normalBackground.setCornerRadius(cornerRadius);
		normalBackground.setColor(owner.getResources().getColor(android.R.color.white));
		normalBackground.setStroke(normalStrokeWidth, normalStrokeColor);
		normalBackground.setSize(itemWidth, itemHeight);

		GradientDrawable selectedBackground = new GradientDrawable();
		selectedBackground.setCornerRadius(cornerRadius);
		selectedBackground.setColor(owner.getResources().getColor(android.R.color.white));
		selectedBackground.setStroke(selectedStrokeWidth, selectedStrokeColor);
		selectedBackground.setSize(itemWidth, itemHeight);

		/* Construct View */
		ImageView normalImage = new ImageView(owner.context);
		normalImage.setImageDrawable(normalBackground);
		
		ImageView selectedImage = new ImageView(owner.context);
		selectedImage.setImageDrawable(selectedBackground);
		
		// Both outlines are always added. Selection only toggles the thicker one, and INVISIBLE
		// keeps it in the layout, so the cell does not change size.
		if (owner.selectedPosition == position)
		{
			selectedImage.setVisibility(View.VISIBLE);
		}
		else
		{
			selectedImage.setVisibility(View.INVISIBLE);
		}
		RelativeLayout container = new RelativeLayout(owner.context);
		container.setGravity(Gravity.CENTER);
		// Added in this order so the label draws on top of both outlines, centred over them.
		container.addView(normalImage);
		container.addView(selectedImage);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(label, params);
		
		return container;
	}
}
