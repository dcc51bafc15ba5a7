/*
 * Fills whatever size the parent offers instead of keeping the video's aspect ratio.
 */
package com.drarotix.qun.widget.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView 可以调整视频窗口大小
 *
 */
public final class ZoomVideoView extends VideoView {

	public ZoomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getDefaultSize(0, spec) returns the spec size for EXACTLY and AT_MOST, and 0 for
		// UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

}
