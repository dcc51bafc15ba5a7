package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A ListView whose rows follow the finger as soon as they are touched: the touched row is lifted
 * as a floating image (handed to the DragStateListener, which may change its picture), the
 * DragListener hears each move over another row and the DropListener the release. A release on
 * the row it started from is a tap.
 */
public class DraggableListView extends ListView {

    public interface DragListener {
        void onDrag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragStateListener {
        void onDragStart(int position, ImageView imageView, int width, int height);

        void stop();
    }

    private DragListener dragListener;
    private DropListener dropListener;
    private DragStateListener dragStateListener;
    private ImageView dragView;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private float touchY;
    private int grabOffset;

    public DraggableListView(Context context) {
        super(context);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragStateListener(DragStateListener listener) {
        dragStateListener = listener;
    }

    private boolean startDrag(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        dragView = new ImageView(getContext());
        dragView.setImageBitmap(bitmap);
        dragView.setAlpha(0.8f);
        dragView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        dragView.layout(0, 0, row.getWidth(), row.getHeight());
        grabOffset = (int) y - row.getTop();
        dragFrom = position;
        dragTo = position;
        touchY = y;
        if (dragStateListener != null) {
            dragStateListener.onDragStart(position, dragView, row.getWidth(), row.getHeight());
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && (dragListener != null || dropListener != null)
                && startDrag(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                touchY = ev.getY();
                int position = pointToPosition((int) ev.getX(), (int) touchY);
                if (position != INVALID_POSITION && position != dragTo) {
                    dragTo = position;
                    if (dragListener != null) {
                        dragListener.onDrag(dragFrom, dragTo);
                    }
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int from = dragFrom;
                int to = dragTo;
                dragView = null;
                dragFrom = INVALID_POSITION;
                dragTo = INVALID_POSITION;
                invalidate();
                if (dragStateListener != null) {
                    dragStateListener.stop();
                }
                if (dropListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    dropListener.drop(from, to);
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
        if (dragView != null) {
            canvas.save();
            canvas.translate(0, touchY - grabOffset);
            dragView.draw(canvas);
            canvas.restore();
        }
    }
}
