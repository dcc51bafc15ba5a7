/*
 * Adds three things to a base recycler view: finding the item under a touch point, smooth scrolls
 * that land the target item at the start, and span count lookups. The position lookups cast the
 * layout manager to LinearLayoutManager, and the span count casts it to GridLayoutManager. Every
 * smooth scroll reuses the one scroller built in the constructor.
 */
package com.drarotix.qun.widget.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class MyRecycleView extends XnwBaseRecyclerView {

  // Class used for smooth scrolling.
  private final LinearSmoothScroller smoothScroller;

  public MyRecycleView(Context context) {
    this(context, null);
  }

  public MyRecycleView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Only the target position changes between smooth scrolls; the scroller itself is created once
    // here.
    smoothScroller = new LinearSmoothScroller(context) {
      // -1 snaps the target item to the start
      @Override
      protected int getVerticalSnapPreference() {
        return -1;
      }
    };
  }

  public int findPositionAt(int x, int y) {
    Rect frame = new Rect();
    // Searches children from last to first, so the child drawn on top wins where hit rects
    // overlap; hit rects are in this view's coordinates.
    for (int count = getChildCount(), i = count - 1; i >= 0; i--) {
      View child = getChildAt(i);
      if (child.getVisibility() == View.VISIBLE) {
        child.getHitRect(frame);
        if (frame.contains(x, y)) {
          // Child index plus the first visible adapter position gives the adapter position, e.g.
          // first visible 10 and child index 2 gives 12.
          return getFirstVisiblePosition() + i;
        }
      }
    }
    return -1;
  }

  public void scrollToPositionSmoothly(int position) {
    // Negative positions, such as the -1 from findPositionAt, start no scroll.
    if (position >= 0) {
      smoothScroller.setTargetPosition(position);
      getLayoutManager().startSmoothScroll(smoothScroller);
    }
  }

  /** Same as scrollToPositionSmoothly. */
  public void scrollToItem(int position) {
    scrollToPositionSmoothly(position);
  }

  public int getFirstVisiblePosition() {
    int position = -1;
    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
    if (layoutManager != null) {
      position = layoutManager.findFirstVisibleItemPosition();
    }
    return position;
  }

  public int getGridViewSpanCount() {
    // Stays 0 when no layout manager is set.
    int spanCount = 0;
    GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
    if (gridLayoutManager != null) {
      spanCount = gridLayoutManager.getSpanCount();
    }
    return spanCount;
  }
}
