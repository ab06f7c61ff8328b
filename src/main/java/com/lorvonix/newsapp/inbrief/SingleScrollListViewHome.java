package com.lorvonix.newsapp.inbrief;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single scroll list under the name that its screen's layout uses.
 */
public class SingleScrollListViewHome extends SingleScrollListView {

    public SingleScrollListViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
