package com.drarotix.qun.activity.live.widget.livekeyboard.control;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Works out, on each global layout, how high the chat keyboard's parent may grow: from the top of
 * the chat anchor view down to the bottom of the window's visible frame. A changed height goes to
 * the listener; the last one is the predicted height (-1 until known).
 */
public final class EmotionBoardHeightCheckMgr {

    public interface IDataSource {
        View getAnchorView();

        Context getContext();
    }

    public interface OnHeightChangeListener {
        void onChange(int height);
    }

    private final IDataSource dataSource;
    private OnHeightChangeListener listener;
    private int predictHeight = -1;

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    check();
                }
            };

    public EmotionBoardHeightCheckMgr(IDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
        this.listener = listener;
    }

    public ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener() {
        return globalLayoutListener;
    }

    public int getPredictHeight() {
        return predictHeight;
    }

    private void check() {
        View anchor = dataSource.getAnchorView();
        if (anchor == null || !anchor.isShown()) {
            return;
        }
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int height = frame.bottom - location[1];
        if (height > 0 && height != predictHeight) {
            predictHeight = height;
            if (listener != null) {
                listener.onChange(height);
            }
        }
    }
}
