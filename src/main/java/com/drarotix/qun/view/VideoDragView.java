/*
 * A VideoView whose measurement ignores the video size. getDefaultSize with 0 takes the parent's
 * size for exact or at-most specs and 0 for unspecified ones, so the view fills the space it is
 * given.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoDragView extends VideoView {

	public VideoDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VideoDragView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),  
	             getDefaultSize(0, heightMeasureSpec));  
	}
}
