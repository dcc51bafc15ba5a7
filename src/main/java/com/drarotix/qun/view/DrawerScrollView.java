/*
 * Locks each gesture as horizontal or vertical once it moves more than 10 pixels. For vertical
 * drags, or whenever enabled is false, it declines to intercept and asks its parents not to
 * intercept either. The lock resets on down, up and cancel.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public final class DrawerScrollView extends HorizontalScrollView {
	private float downX;
	private float downY;
	public boolean enabled;
	public int direction = 0;

	public DrawerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setDownX(float v) {
		downX = v;
	}

	private void setDownY(float v) {
		downY = v;
	}

	public int resolveDirection(float moveX, float moveY) {
		if (!enabled) {
			return Mode.VERICAL;
		}
		if (direction != 0) {
			return direction;
		}

		// While movement stays within 10 pixels on both axes, the direction stays 0 and is decided
		// on a later move.
		if (Math.abs(moveY - downY) < 10 && Math.abs(moveX - downX) < 10) {
			return direction;
		}
		// Only rightward movement can count as horizontal. A dx of -30 with a dy of 5 gives -30 >=
		// 5, which is false, so a leftward drag locks as vertical.
		if ((moveX - downX) >= Math.abs((moveY - downY))) {
			return direction = Mode.HORIZONTAL;
		} else {
			return direction = Mode.VERICAL;
		}
	}

	public float getDownX() {
		return downX;
	}

	public float getDownY() {
		return downY;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setDownX(ev.getRawX());
				setDownY(ev.getRawY());
				direction = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (direction == Mode.VERICAL || !enabled) {
					requestDisallowInterceptTouchEvent(true);
					return false;
				}
				if (Mode.VERICAL == resolveDirection(ev.getRawX(), ev.getRawY())) {
					requestDisallowInterceptTouchEvent(true);
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				requestDisallowInterceptTouchEvent(false);
				direction = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				requestDisallowInterceptTouchEvent(false);
				direction = 0;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public static final class Mode {
		public static final int VERICAL = 1;
		public static final int HORIZONTAL = 2;
	}
}
