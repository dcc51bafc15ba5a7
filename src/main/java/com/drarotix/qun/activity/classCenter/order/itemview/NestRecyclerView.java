/*
 * A RecyclerView inside a scrolling parent that keeps each vertical drag for itself until the list
 * reaches its top or bottom edge in the drag's direction. It then hands the drag back to the
 * parent. onTouchEvent blocks parent interception on ACTION_DOWN and re-checks the edges on every
 * ACTION_MOVE through updateEdgeState, which compares the new Y with lastTouchY. lastTouchY
 * advances only while the list is not at an edge.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

// 这个类是解决嵌套RecyclerView滑动冲突的一种简单处理方案(类似于嵌套ScrollView和嵌套GridView之类的)
// 这是一种简单处理方案，说复杂点时可以演变成NestedScrollView+RecyclerView的处理方式，这个处理起来就比较复杂
public class NestRecyclerView extends RecyclerView {

    //最后一个可见的item的位置
    private int lastVisiblePosition;

    //第一个可见的item的位置
    private int firstVisiblePosition;

    //Touch事件使用的成员变量
    private float lastTouchY = 0;

    //NestedRecyclerView的Touch事件是否要交给父类处理
    private boolean atTopEdge = false;
    private boolean atBottomEdge = false;

    public NestRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 在手指滑动的过程中判断手指是否运动到了NestedListView的上端和下端
     * “LinearLayoutManager”就不需要判断，只能在垂直或水平两个方向中的一个方向上滑动
     */
    private void updateEdgeState(float touchY) {
        atTopEdge = false;
        atBottomEdge = false;

        RecyclerView.LayoutManager manager = getLayoutManager();

        //只有“GridLayoutManager”时才更新可见位置
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

            // Visible positions are refreshed only under a GridLayoutManager; with any other
            // manager both keep their last values, starting at 0.
            lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
            firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        }

        int itemCount = manager.getChildCount();

        //最大的Item的个数
        int totalItemCount = manager.getItemCount();

        if (itemCount > 0) {
            //调用canScrollVertically判断是否有滑动到底部
            //也可以独立记录Item的个数，比较lastVisibleItemPosition == totalItemCount - 1
            //来判断是否滑动到底部
            if (lastVisiblePosition == totalItemCount - 1) {
                //判断是否拉到底部了，条件是当前滑到最后一个position并且没有超出滑动范围
                if (!canScrollVertically(1) && touchY < lastTouchY) {
                    atBottomEdge = true;
                }
            } else if (firstVisiblePosition == 0) {
                if (!canScrollVertically(-1) && touchY > lastTouchY) {
                    atTopEdge = true;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                // Claims the gesture from the start, so the parent cannot intercept the first
                // moves before any edge check runs.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                updateEdgeState(y);
                if (atBottomEdge || atTopEdge) {
                    //到了上端或下端就交给父控件处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false skips the list's own scrolling and leaves lastTouchY
                    // unchanged, so later moves are still compared with the last position before
                    // the edge was reached.
                    return false;
                } else {
                    //不在上下两端
                    //屏蔽父亲的Touch事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    //记录滑动位置，和下一次对比就可以得到是哪个方向的了
                    lastTouchY = y;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
