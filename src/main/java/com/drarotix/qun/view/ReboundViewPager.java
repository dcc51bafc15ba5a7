/*
 * A ViewPager whose first and last pages can be pulled past their edge. On those pages, each move
 * shifts the whole pager by half the finger's step using layout(), and the first pull records the
 * rest bounds in originRect. On release or cancel it snaps back to those bounds while a 300 ms
 * translation slides it visually. lastX is set on ACTION_DOWN during interception and updated on
 * each move. While settled is false, move events are consumed instead of paging. The caller keeps
 * pagerCount and currentIndex in step with the adapter and the shown page.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

public class ReboundViewPager extends ViewPager {
	private Rect originRect = new Rect();

	private int pagerCount = 3;
	private int currentIndex = 0;
	private boolean settled = true;

	private float lastX = 0.0F;

	public ReboundViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setpagerCount(int count) {
		this.pagerCount = count;
	}

	public final void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			break;
		default:
			break;

		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 只在第一页和最后一页处理回弹拖动
			if ((currentIndex == 0) || (currentIndex == (this.pagerCount - 1))) {
				float x = event.getX();
				float diff = x - lastX;
				lastX = x;
				if (currentIndex == 0) {
					// A pull starts only when a single move step goes more than 30 pixels toward
					// the edge. Smaller steps while already pulled move the pager by half the
					// step, but never past its rest position.
					if (diff > 30) {
						dragBy(diff);
					} else if (!settled) {
						int l = getLeft() + (int) (diff * 0.5F);
						if (l >= originRect.left)
							layout(l, getTop(), getRight() + (int) (diff * 0.5F),
									getBottom());
					}
				} else {
					if (diff < -30) {
						dragBy(diff);
					} else if (!settled) {
						int r = getRight() + (int) (diff * 0.5F);
						if (r <= originRect.right)
							layout(getLeft() + (int) (diff * 0.5F), getTop(), r,
									getBottom());
					}
				}
			} else {
				settled = true;
			}

			if (!settled) {
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onRelease();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void dragBy(float diff) {
		// The rest bounds are recorded only on the first step of a pull, so later steps do not
		// overwrite them.
		if (originRect.isEmpty())
			originRect.set(getLeft(), getTop(), getRight(), getBottom());
		settled = false;
		layout(getLeft() + (int) (diff * 0.5F), getTop(), getRight()
				+ (int) (diff * 0.5F), getBottom());
	}

	private void onRelease() {
		if (!originRect.isEmpty())
			animateBack();
	}

	private void animateBack() {
		// The animation runs from the current displacement to zero while layout() snaps the bounds
		// home; a left edge 80 pixels past the origin animates from 80 to 0.
		TranslateAnimation ta = new TranslateAnimation(getLeft() - originRect.left,
				0.0F, 0.0F, 0.0F);
		ta.setDuration(300L);
		startAnimation(ta);
		layout(originRect.left, originRect.top, originRect.right,
				originRect.bottom);
		originRect.setEmpty();
		settled = true;
	}
}
