/*
 * Linear layout that turns pinch gestures into zoom-direction callbacks. Every touch event goes to
 * a ScaleGestureDetector that each constructor creates, and each scale step tells the optional
 * OnScaleListener whether the fingers moved apart or together.
 */
package com.drarotix.qun.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MyLinearLayout extends LinearLayout {

    //捏放手势
    private ScaleGestureDetector scaleDetector;

    private OnScaleListener scaleListener;

    public MyLinearLayout(@NonNull Context context) {
        super(context);
        initScaleDetector();
    }

    private void initScaleDetector() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleListener != null) {
                    float scaleFactor = detector.getScaleFactor();
                    // Returning true below resets the detector's baseline, so each factor is
                    // relative to the previous step: a spread giving 1.05 reports false (enlarge),
                    // a pinch giving 0.95 reports true (shrink), and exactly 1 reports nothing;
                    // one gesture can report many times.
                    if (scaleFactor > 1.0f) {
                        //放大
                        scaleListener.onScaleChanged(false);
                    } else if (scaleFactor != 1f) {
                        //缩小
                        scaleListener.onScaleChanged(true);
                    }

                }

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true accepts the gesture, so onScale calls follow.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, not only multi-touch ones, goes to the detector, and its result decides
        // whether this layout consumes the event.
        return scaleDetector.onTouchEvent(event);
    }

    public void setOnScaleListener(OnScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public interface OnScaleListener {
        /**
         * @param shrink true 表示缩小, false 表示放大
         */
        void onScaleChanged(boolean shrink);
    }

    public MyLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScaleDetector();
    }

    public MyLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScaleDetector();
    }
}
