/*
 * Adds the AnimationHeader pull-to-refresh gesture to MultiColumnListView. The constructors create
 * and init the header, every touch event goes to it before the list, and computeScroll advances
 * its icon scroll. hideHeader scrolls the icon back and hides the loading image.
 */
package com.drarotix.qun.view.listviewforpath;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarotix.qun.view.waterfall.MultiColumnListView;

public final class AnimationHeaderMultiColumnListView extends MultiColumnListView {

	private AnimationHeader header;

	private void initHeader(Context context) {
		header = new AnimationHeader();
		header.init(context);
	}

	public AnimationHeaderMultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public AnimationHeaderMultiColumnListView(Context context) {
		super(context);
		initHeader(context);
	}

	public AnimationHeaderMultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	@Override
	public void computeScroll() {
		header.updateScroll(this);
	}

	public void hideHeader() {
		header.restoreHeader();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent evt) {
		header.onTouch(evt);
		return super.dispatchTouchEvent(evt);
	}

	@Override
	public void addHeaderView(View header) {
		// Each added header replaces the one AnimationHeader animates, so the last one added is
		// the header that gets pulled.
		this.header.attachHeaderView(header);
		super.addHeaderView(header);
	}

	public void setPullDownRefreshListener(AnimationHeader.OnPullDownRefreshListener refreshListener) {
		header.setRefreshListener(refreshListener);
	}

	public void setSpreadLength(int spreadLength) {
		header.setSpreadLength(spreadLength);
	}

}
