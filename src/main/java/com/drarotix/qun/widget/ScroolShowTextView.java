/*
 * Fades this text view in as a monitored view scrolls away. It starts at alpha 0 and, on each
 * scroll notification from a ViewTreeObserver it has been added to, sets alpha from how much of
 * the monitored view is still on screen.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ScroolShowTextView extends AppCompatTextView implements ViewTreeObserver.OnScrollChangedListener{

    @Nullable
    private View monitorView;
    public ScroolShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAlpha();
    }

    public ScroolShowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAlpha();
    }

    private void initAlpha() {
        if (isInEditMode()) {
            return;
        }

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
            if(monitorHeight <= viewHeight)
                return;

            Rect r = new Rect();
            // Visible heights between viewHeight and monitorHeight map linearly to alpha 1 down to
            // 0. For example, view 80, monitor 480 and 280 visible gives 1 - 200/400 = 0.5, and
            // Math.max keeps the result from going negative.
            float alpha =
                    monitorView.getLocalVisibleRect(r)
                            && (r.bottom - r.top > viewHeight) ?
                            Math.max(0 , 1 - (float)((r.bottom - r.top) - viewHeight) / (monitorHeight - viewHeight))
                            :   1;

            setAlpha(alpha);
        } catch (NullPointerException e) {
            // A null monitorView ends up here, leaving alpha unchanged.
            e.printStackTrace();
        }
    }

}
