package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows can be reordered: a long press lifts the row, which then follows the
 * finger. While it moves the DragListener hears the row's first position and the one under the
 * finger; on release the DropListener hears both. Positions are list positions, header rows
 * included.
 */
public class DragableListView extends ListView {

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    /** Fills the lifted row's title before its picture is taken; position is the adapter item's. */
    public interface OnUpdateQuestionnaireListener {
        void onUpdate(TextView tvTitle, int position);
    }

    private DragListener dragListener;
    private DropListener dropListener;
    private OnUpdateQuestionnaireListener updateListener;
    private final Paint dragPaint = new Paint();
    private final int touchSlop;
    private Bitmap dragBitmap;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private float downX;
    private float downY;
    private float touchY;
    private int grabOffset;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            int position = pointToPosition((int) downX, (int) downY);
            if (position == INVALID_POSITION || position < getHeaderViewsCount()
                    || position >= getCount() - getFooterViewsCount()) {
                return;
            }
            View row = getChildAt(position - getFirstVisiblePosition());
            if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
                return;
            }
            TextView title = findTitle(row);
            if (updateListener != null && title != null) {
                updateListener.onUpdate(title, position - getHeaderViewsCount());
            }
            dragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(dragBitmap));
            grabOffset = (int) downY - row.getTop();
            dragFrom = position;
            dragTo = position;
            touchY = downY;
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        }
    };

    public DragableListView(Context context) {
        this(context, null);
    }

    public DragableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragPaint.setAlpha(0xB0);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setOnUpdateQuestionnaireListener(OnUpdateQuestionnaireListener listener) {
        updateListener = listener;
    }

    /** The row's first text view, depth first. */
    private static TextView findTitle(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView title = findTitle(group.getChildAt(i));
                if (title != null) {
                    return title;
                }
            }
        }
        return null;
    }

    private boolean isDragging() {
        return dragBitmap != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragListener != null || dropListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop) {
                        removeCallbacks(startDrag);
                    }
                    break;
                default:
                    removeCallbacks(startDrag);
                    break;
            }
            if (isDragging()) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            if ((ev.getActionMasked() != MotionEvent.ACTION_DOWN && ev.getActionMasked() != MotionEvent.ACTION_MOVE)
                    || Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop) {
                removeCallbacks(startDrag);
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                touchY = ev.getY();
                int position = pointToPosition((int) ev.getX(), (int) touchY);
                if (position != INVALID_POSITION && position >= getHeaderViewsCount()
                        && position < getCount() - getFooterViewsCount() && position != dragTo) {
                    dragTo = position;
                    if (dragListener != null) {
                        dragListener.drag(dragFrom, dragTo);
                    }
                }
                // Near the top or bottom edge the list scrolls on under the row.
                int edge = getHeight() / 6;
                if (touchY < edge) {
                    smoothScrollBy(-edge / 4, 0);
                } else if (touchY > getHeight() - edge) {
                    smoothScrollBy(edge / 4, 0);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int from = dragFrom;
                int to = dragTo;
                dragBitmap.recycle();
                dragBitmap = null;
                dragFrom = INVALID_POSITION;
                dragTo = INVALID_POSITION;
                invalidate();
                if (dropListener != null) {
                    dropListener.drop(from, ev.getActionMasked() == MotionEvent.ACTION_UP ? to : from);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isDragging()) {
            canvas.drawBitmap(dragBitmap, 0, touchY - grabOffset, dragPaint);
        }
    }
}
