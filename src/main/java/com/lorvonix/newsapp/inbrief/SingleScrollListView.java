package com.lorvonix.newsapp.inbrief;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that, while single scroll is on, ends each scroll gesture settled on one whole row:
 * the one that covered most of the list when the finger lifted. With rows as tall as the list,
 * one story shows at a time.
 */
public class SingleScrollListView extends ListView {
    private boolean singleScroll = false;

    public SingleScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSingleScroll(boolean singleScroll) {
        this.singleScroll = singleScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (singleScroll && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // a zero scroll ends any fling that the lift started
            smoothScrollBy(0, 0);
            int best = -1, bestShown = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int shown = Math.min(child.getBottom(), getHeight()) - Math.max(child.getTop(), 0);
                if (shown > bestShown) {
                    bestShown = shown;
                    best = i;
                }
            }
            if (best >= 0) {
                setSelectionFromTop(getFirstVisiblePosition() + best, 0);
            }
        }
        return handled;
    }
}
