/*
 * A text view that starts fully transparent and fades in as a watched view scrolls out of sight.
 * It recomputes its alpha on each scroll notification from a ViewTreeObserver, once it has been
 * added to one as that listener.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ScrollShowTextView extends AppCompatTextView
        implements ViewTreeObserver.OnScrollChangedListener{

    @Nullable
    private View monitorView;

    public ScrollShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAlpha();
    }

    public ScrollShowTextView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAlpha();
    }

    private void initAlpha() {
        if (isInEditMode()) {
            return;
        }

        // Stays hidden until the first scroll update; this is skipped in the layout editor so the
        // preview stays visible.
        setAlpha(0);
    }

    public void setMonitorView(@Nullable View monitorView) {
        this.monitorView = monitorView;
    }



    @Override
    public void onScrollChanged() {
        updateAlpha();
    }

    /* 以ScrollChangedListener通知的方式来更新 其本身的 Alpha */
    private void updateAlpha() {
        try {
            int viewHeight = getHeight();
            if(viewHeight <= 0 )
                return;

            int monitorHeight = monitorView.getHeight();
            // A monitor no taller than this view leaves no range to fade over and would make the
            // divisor zero or negative.
            if(monitorHeight <= viewHeight)
                return;

            Rect r = new Rect();
            // Alpha falls linearly as the visible part of monitorView shrinks toward this view's
            // height. With view 100, monitor 500 and 300 visible, alpha is 1 - 200/400 = 0.5; all
            // 500 visible gives 0, and 100 or less visible, or nothing visible, gives 1.
            float alpha =
                    monitorView.getLocalVisibleRect(r)
                            && (r.bottom - r.top > viewHeight) ?
                            Math.max(0 , 1 - (float)((r.bottom - r.top) - viewHeight) / (monitorHeight - viewHeight))
                            :   1;

            setAlpha(alpha);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
