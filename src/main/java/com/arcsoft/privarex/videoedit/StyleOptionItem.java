/*
 * Builds one selectable option cell for the text style bar. Type 0 is a font-size sample showing
 * the letter "A"; any other type is a colour swatch filled from the owner's colorList at this
 * item's index. Each cell stacks a thin normal outline and a thicker selected outline in a
 * RelativeLayout, and selection only shows or hides the thicker one. The container carries the
 * index as its tag and passes clicks to the owner's font or colour listener, which uses the tag to
 * find the item. The owner adds the outer root to its layout.
 */
package com.arcsoft.privarex.videoedit;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class StyleOptionItem
    {
        private final int strokeWidth;
        private final int selectedStrokeWidth;
        private final int cornerRadius;
        private final int selectedStrokeColor;
        private final int normalStrokeColor;
        /**
         * Top and bottom padding of the container: 15 dp in portrait and none in landscape.
         */
        private final int verticalPadding;
        private GradientDrawable normalBackground;
        private GradientDrawable selectedBackground;
        private ImageView  normalImage;
        private ImageView  selectedImage;
        private TextView   label;
        /**
         * Outer wrapper that the owning bar adds to its row. It is given weight 1 in build().
         */
        LinearLayout root;
        private RelativeLayout container;
        private final int itemWidth;
        private final int itemHeight;
        /**
         * Position within the item's own group. It is also used as the view tag and, for swatches,
         * as the colorList index.
         */
        public final int index;
        public final int type;
        final TextStyleBar owner;
        /**
         * Square sizes are fixed at construction, 28 dp in portrait and 40 dp in landscape.
         * build() then creates every view at once, so owner.context must already be set, and for
         * swatches owner.colorList must already be filled.
         */
        public StyleOptionItem(final TextStyleBar owner, final int index, final int type)
        {
            this.owner = owner;
            strokeWidth = 3;
            selectedStrokeWidth = 5;
            cornerRadius = 5;
            selectedStrokeColor = Color.parseColor("#606060");
            normalStrokeColor = Color.parseColor("#929292");

            if(owner.isPortrait){
                 this.itemWidth = (int)(ScreenUtils.getDensity(owner.context) * 28.0f);
                 this.itemHeight = (int)(ScreenUtils.getDensity(owner.context) * 28.0f);
                 this.verticalPadding = (int)(ScreenUtils.getDensity(owner.context) * 15.0f);
            } else {
                 this.itemWidth = (int)(ScreenUtils.getDensity(owner.context) * 40.0f);
                 this.itemHeight = (int)(ScreenUtils.getDensity(owner.context) * 40.0f);
                 this.verticalPadding = 0;
            }
            this.index = index;
            this.type = type;
            build();
        }

        private void build()
        {
            /* Build label widget */
            if (type == 0)
            {
                label = new TextView(owner.context);
                label.setGravity(Gravity.CENTER);
                label.setText("A");
                label.setSingleLine(true);
                // Text shrinks by a factor of 0.75 per index: 20, 15 and 11.25 sp for indices 0 to
                // 2.
                label.setTextSize((float)(20.0f * Math.pow(0.75f, index)));
                label.setTextColor(owner.getResources().getColor(android.R.color.black));
                label.setBackgroundColor(owner.context.getResources().getColor(R.color.transparent));
            }
            /* Build background GradientDrawable object */
            normalBackground = new GradientDrawable();
            normalBackground.setCornerRadius(cornerRadius);
            normalBackground.setStroke(strokeWidth, normalStrokeColor);
            normalBackground.setSize(itemWidth, itemHeight);

            selectedBackground = new GradientDrawable();
            selectedBackground.setCornerRadius(cornerRadius);
            selectedBackground.setStroke(selectedStrokeWidth, selectedStrokeColor);
            selectedBackground.setSize(itemWidth, itemHeight);
            // Size samples get a white fill. Swatches fill both outlines with their colour, so an
            // index past the end of colorList throws here.
            if (type == 0)
            {
                normalBackground.setColor(owner.getResources().getColor(android.R.color.white));
                selectedBackground.setColor(owner.getResources().getColor(android.R.color.white));
            }
            else
            {
                normalBackground.setColor(owner.colorList.get(index));
                selectedBackground.setColor(owner.colorList.get(index));
            }

            /* Construct View */
            normalImage = new ImageView(owner.context);
            normalImage.setImageDrawable(normalBackground);

            selectedImage = new ImageView(owner.context);
            selectedImage.setImageDrawable(selectedBackground);
            // Has to run after selectedImage exists, since setSelected dereferences it. Every item
            // starts unselected, and then only the first size sample and the swatch at index 2 are
            // marked selected.
            setSelected(false);
            
            if ((type == 0 && index == 0) || (type == 1 && index == 2))
            {
                setSelected(true);
            }
            container = new RelativeLayout(owner.context);
            container.setGravity(Gravity.CENTER);
            // Normal outline, then selected outline, then label, so the label draws on top.
            container.addView(normalImage);
            container.addView(selectedImage);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (type == 0)
            {
                container.addView(label, params);
                // The owner's listener field is read now, at build time, so replacing or nulling
                // that field later does not change the listener this item already holds.
                container.setOnClickListener(owner.fontClickListener);
            }
            else
            {
                container.setOnClickListener(owner.colorClickListener);
            }
            
            container.setPadding(0, verticalPadding, 0, verticalPadding);
            // The tag is the index within this item's group. The colour listener adds 3 to it to
            // find the item in the owner's combined list.
            container.setTag(index);
            container.setFocusable(true);
            container.setClickable(true);
            root = new LinearLayout(owner.context);
            root.setGravity(Gravity.CENTER);
            // Weight 1 gives every item an equal share of the parent LinearLayout's spare space.
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(container);
        }

        /**
         * Only the thicker outline's visibility changes; INVISIBLE rather than GONE keeps the
         * cell's size fixed.
         */
        public void setSelected(final boolean selected)
        {
            if (selected)
            {
                selectedImage.setVisibility(View.VISIBLE);
            }
            else
            {
                selectedImage.setVisibility(View.INVISIBLE);
            }
        }
    }
