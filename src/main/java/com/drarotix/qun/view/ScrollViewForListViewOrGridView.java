/*
 * A ScrollView whose onInterceptTouchEvent always returns false, so it never takes a gesture away
 * from a child handling it, such as a nested list or grid.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 作用：不拦截触摸事件，交由子View处理
 */
public class ScrollViewForListViewOrGridView extends ScrollView {
	public ScrollViewForListViewOrGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewForListViewOrGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

}
