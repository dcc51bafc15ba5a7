/*
 * Keeps a CoordinatorLayout child directly below an anchor view whose id comes from the Follow
 * styleable attributes. The layout asks layoutDependsOn to find the anchor and calls
 * onDependentViewChanged whenever the anchor moves or resizes.
 */
package com.drarotix.qun.activity.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.drarotix.qun.R;

/**
 * 跟随行为：子视图始终位于锚点视图下方
 */
public final class FollowBehavior extends CoordinatorLayout.Behavior {

    private final int anchorId;

    public FollowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Follow);
        // The id is read from the first attribute present in attrs; when no resource is given,
        // anchorId is -1.
        anchorId = typedArray.getResourceId(typedArray.getIndex(0), -1);
        typedArray.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == anchorId;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The child's top is set to the anchor's bottom: an anchor at y 100 with height 50 puts
        // the child at y 150. Returning true tells the layout that the child moved.
        child.setY(dependency.getY() + dependency.getHeight());
        return true;
    }
}
