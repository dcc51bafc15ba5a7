/*
 * Ties the video controller to a NestedScrollView: every scroll rechecks whether the player should
 * sit over its anchor or float, and the float position is measured from the scroll view's top.
 */
package com.drarotix.qun.widget.videoplay;

import android.app.Activity;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class BlogViewController02 extends BaseVideoController implements NestedScrollView.OnScrollChangeListener {
    private final NestedScrollView scrollView;

    public BlogViewController02(Activity activity, MyVideoLayout videoLayout, View anchorView, NestedScrollView scrollView) {
        super(activity, videoLayout, anchorView);
        this.scrollView = scrollView;
        // Registering here replaces any scroll listener already set on the scroll view.
        scrollView.setOnScrollChangeListener(this);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        refreshScreenMode();
    }

    @Override
    protected int getAnchorTop() {
        return scrollView.getTop();
    }
}
