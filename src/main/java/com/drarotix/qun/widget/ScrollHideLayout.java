package com.drarotix.qun.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

/**
 * Title bar laid over a scrolling page's head view. It listens for scroll changes (register it
 * with the scroll view's ViewTreeObserver) and fades in as the monitored head view scrolls out of
 * sight: fully transparent while the whole head view shows, fully opaque once the head view is
 * no taller on screen than the bar itself.
 */
public class ScrollHideLayout extends RelativeLayout implements ViewTreeObserver.OnScrollChangedListener {
    protected TextView titleView;
    protected View monitorView;

    public ScrollHideLayout(Context context) {
        super(context);
        initView();
    }

    public ScrollHideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollHideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the bar's content; subclasses with their own layout override it and set titleView.
     */
    protected void initView() {
        if (isInEditMode()) {
            return;
        }
        inflate(getContext(), R.layout.layout_auto_hide_title, this);
        titleView = findViewById(R.id.tv_title);
        setAlpha(0);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * The head view whose visible height drives the bar's alpha.
     */
    public void setMonitorView(View monitorView) {
        this.monitorView = monitorView;
        onScrollChanged();
    }

    @Override
    public void onScrollChanged() {
        if (monitorView == null) {
            return;
        }
        int layoutHeight = getHeight();
        int headViewHeight = monitorView.getHeight();
        if (layoutHeight <= 0 || headViewHeight <= layoutHeight) {
            return;
        }
        float alpha = 1;
        Rect rect = new Rect();
        if (monitorView.getLocalVisibleRect(rect)) {
            int visible = rect.bottom - rect.top;
            if (visible > layoutHeight) {
                alpha = Math.max(0, 1 - (visible - (float) layoutHeight) / (headViewHeight - layoutHeight));
            }
        }
        setAlpha(alpha);
    }
}
