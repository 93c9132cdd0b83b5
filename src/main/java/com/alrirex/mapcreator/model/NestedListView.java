/*
 * A ListView that, when its height is not fixed by the parent, reports a height covering up to 99
 * of its items so it can sit inside a ScrollView. It registers itself as its own scroll and touch
 * listener. onScrollStateChanged stores the latest state in scrollMode, and onScroll and onTouch
 * read it to shift the list by one pixel during a fling, but only when the adapter holds more than
 * 99 items.
 */
package com.alrirex.mapcreator.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * NestedListView should be used if nested in a ScrollView.
 */
public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * Last scroll state from onScrollStateChanged; -1 until the first change, which equals no
     * SCROLL_STATE constant.
     */
    private int scrollMode = -1;

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later outside call to setOnScrollListener or setOnTouchListener replaces this view as
        // listener and stops the fling handling below.
        this.setOnScrollListener(this);
        this.setOnTouchListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // check so that it has items to scroll
        if (this.getAdapter() != null &&
                this.getAdapter().getCount() > 99 &&
                this.scrollMode == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // Applies only beyond 99 items, the same count onMeasure stops at, and only while a
            // fling is running.
            scrollBy(0, -1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollMode = scrollState;
    }

    // Measures the height of the list items so the whole list can be shown
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Runs first so getMeasuredWidth and, in EXACTLY mode, getMeasuredHeight hold values for
        // the final setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parse the height mode and size from the input.
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode != View.MeasureSpec.EXACTLY) {
            ListAdapter listAdapter = this.getAdapter();
            if (listAdapter != null && !listAdapter.isEmpty()) {
                int totalHeight = 0;
                // at most 99 list items are measured
                int i = 0;
                // Example: 150 items of 40px with 1px dividers measure only 99 items, giving 99*40
                // + 99*1 = 4059px.
                for (; i < listAdapter.getCount() && i < 99; i++) {
                    // Passing null as convertView asks the adapter for a view with no recycled one
                    // on every measure pass.
                    View listItem = listAdapter.getView(i, null, this);
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT));
                    }
                    listItem.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += listItem.getMeasuredHeight();
                }
                // Adds the divider height once per measured item.
                totalHeight += this.getDividerHeight() * i;
                height = totalHeight;
            }

            // Limit the height to the available size.
            if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                height = heightSize;
            }
        } else {
            height = this.getMeasuredHeight();
        }
        this.setMeasuredDimension(this.getMeasuredWidth(), height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.getAdapter() != null &&
                this.getAdapter().getCount() > 99 &&
                this.scrollMode == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            scrollBy(0, 1);
        }
        // Returning false leaves the event to the list's normal touch handling.
        return false;
    }
}
