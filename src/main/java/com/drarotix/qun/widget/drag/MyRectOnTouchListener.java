/*
 * Touch listener that drags a view by shifting its left and top margins by the finger's raw screen
 * movement, and accepts a step only if the moved view would lie strictly inside the given bounds.
 * The first touch of a gesture hides the soft keyboard once, and lifting or cancelling stores the
 * view's height as a tag and resets the tracking state.
 */
package com.drarotix.qun.widget.drag;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;

public final class MyRectOnTouchListener implements View.OnTouchListener {

    public static int tagViewKey = R.id.tag_view;
    private final Rect bounds;
    private float lastRawX;
    private float lastRawY;

    private boolean moved;

    public MyRectOnTouchListener(Rect bounds) {
        this.bounds = bounds;
    }

    private void onMoveStarted(View view) {
        if (!moved) {
            moved = true;
            final Activity activity = BaseActivityUtils.unwrapActivity(view.getContext());
            if (activity != null) {
                BaseActivityUtils.hideSoftInputFromActivity(activity);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                AppUtils.logInfo(MyRectOnTouchListener.class.getSimpleName(), "ACTION_DOWN:" + lastRawX + "," + lastRawY);
                onMoveStarted(v);
                break;

            case MotionEvent.ACTION_MOVE:
                onMoveStarted(v);
                //原始偏移量
                float offsetRawX = event.getRawX() - lastRawX;
                float offsetRawY = event.getRawY() - lastRawY;
                // Zero in both coordinates is the reset state that ACTION_UP or ACTION_CANCEL
                // leaves, so such a move only records the position.
                boolean isFirstMove = lastRawX == 0 && lastRawY == 0;
//                都为0说明是第一次移动
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                AppUtils.logInfo(MyRectOnTouchListener.class.getSimpleName(), "ACTION_MOVE:" + offsetRawX + "," + offsetRawY);
                if (!isFirstMove) {
                    //计算移动后的边界
                    int newLeft = (int) (v.getLeft() + offsetRawX);
                    int newTop = (int) (v.getTop() + offsetRawY);
                    int newRight = (int) (v.getRight() + offsetRawX);
                    int newBottom = (int) (v.getBottom() + offsetRawY);
                    //设置偏移到的位置
                    if (newLeft > bounds.left && newRight < bounds.right && newTop > bounds.top && newBottom < bounds.bottom) {
                        // The view's layout params must be MarginLayoutParams, or this cast
                        // throws.
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        mlp.topMargin = (int) (mlp.topMargin + offsetRawY);
                        mlp.leftMargin = (int) (mlp.leftMargin + offsetRawX);
                        v.setLayoutParams(mlp);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 存储高度
                int viewHeight = v.getHeight();
                v.setTag(tagViewKey, viewHeight);
                //恢复初始值
                moved = false;
                lastRawX = 0;
                lastRawY = 0;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener and stops
        // the view's own onTouchEvent from running.
        return true;
    }
}
