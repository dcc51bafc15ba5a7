/*
 * A CoordinatorLayout scrolling behavior that, each time its dependency view changes, tells an
 * AutoHeightLayout child how much height is left and then notifies an optional listener. Only
 * AutoHeightLayout children get the height update and the callback. Other children get just the
 * inherited behavior.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.widget;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class AutoHeightBehavior extends AppBarLayout.ScrollingViewBehavior {
    private OnDependentViewChangedListener onDependentViewChangedListener;

    public AutoHeightBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The inherited offsetting runs first, and its result is returned unchanged.
        boolean ret = super.onDependentViewChanged(parent, child, dependency);
        // For example, a child 1000 px tall with a 200 px dependency gets a maximum height of 800.
        if (child instanceof AutoHeightLayout) {
            ((AutoHeightLayout) child)
                    .updateMaxParentHeight(child.getHeight()
                            - dependency.getHeight());
            // The listener is optional, and only one can be set; a later call to the setter
            // replaces it.
            if (onDependentViewChangedListener != null) {
                onDependentViewChangedListener.onDependentViewChangedListener(parent, child, dependency);
            }
        }
        return ret;
    }

    public void setOnDependentViewChangedListener(OnDependentViewChangedListener onDependentViewChangedListener) {
        this.onDependentViewChangedListener = onDependentViewChangedListener;
    }

    public interface OnDependentViewChangedListener {
        void onDependentViewChangedListener(CoordinatorLayout parent, View child, View dependency);
    }
}
