package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group at its top pinned while that group's
 * children scroll under it; the next group's header pushes it up. The adapter (a
 * PinnedHeaderAdapter) fills the header; the list's scroll listener reports the first visible
 * item.
 */
public class PinnedHeaderExpandaleListView extends ExpandableListView {
    private View headerView;
    private boolean headerVisible;
    private int headerTop;
    private int firstVisible = -1;

    public PinnedHeaderExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    /** Called from the scroll listener with the first visible flat position. */
    public void setFirstVisiblePosition(int firstVisibleItem) {
        onFirstVisibleItemChanged(firstVisibleItem);
    }

    public void onFirstVisibleItemChanged(int firstVisibleItem) {
        firstVisible = firstVisibleItem;
        updateHeader();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            canvas.save();
            canvas.translate(0, headerTop);
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    private void updateHeader() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        long packed = firstVisible < 0 ? PACKED_POSITION_VALUE_NULL : getExpandableListPosition(firstVisible);
        int group = getPackedPositionGroup(packed);
        headerVisible = headerView != null && adapter instanceof PinnedHeaderAdapter
                && packed != PACKED_POSITION_VALUE_NULL && group >= 0 && isGroupExpanded(group);
        if (!headerVisible) {
            return;
        }
        ((PinnedHeaderAdapter) adapter).updatePinnedHeader(headerView, group, getPackedPositionChild(packed));
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        headerView.layout(0, 0, getWidth(), height);
        // The next group's own header pushes the pinned one up as it arrives.
        headerTop = 0;
        long next = getExpandableListPosition(firstVisible + 1);
        View nextView = getChildAt(firstVisible + 1 - getFirstVisiblePosition());
        if (nextView != null && getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP && nextView.getTop() < height) {
            headerTop = nextView.getTop() - height;
        }
    }
}
