/*
 * setViewPager builds one centred TextView tab per adapter page and registers this view as the
 * pager's page-change listener. Page selections move the selected index, mark the matching child
 * and redraw the underline beneath that child in onDraw. All three pager callbacks are passed on
 * to the one listener set by setOnPageChangeListener. Tabs are built once, from the adapter's
 * count at the setViewPager call, so the pager needs its adapter first.
 */
package com.arcsoft.closeli.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. The tab of
 * the current page is underlined; tapping a tab shows its page while the indicator is enabled.
 */
public class UnderlineTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final Paint underlinePaint = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selected;

    public UnderlineTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default, so without this the underline would never be
        // painted.
        setWillNotDraw(false);
        underlinePaint.setColor(0xFF33B5E5);
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks the old pager so its page changes no longer move this indicator's selection.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Clears earlier tabs, so a second call rebuilds the row instead of appending to it.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives no tabs, and onDraw then finds no child to underline.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            // 10 dp in pixels; at density 2 that is 20 px on each side.
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnabled()) {
                        viewPager.setCurrentItem(page);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Matches the pager's present page, since onPageSelected fires only on later changes.
        setSelected(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void setSelected(int page) {
        selected = page;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
        }
        // Redraws so onDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setSelected(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no tab, so no underline is drawn.
        View tab = getChildAt(selected);
        if (tab != null) {
            // The bar is 3 dp thick, along the bottom edge, from the tab's left to its right edge.
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), underlinePaint);
        }
    }
}
