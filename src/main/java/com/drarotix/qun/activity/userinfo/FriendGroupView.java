/*
 * Settings-style item view that inflates the group layout in each constructor. It inserts that
 * layout as the third child of the inherited item's first child, so the group content appears
 * inside the parent's row.
 */
package com.drarotix.qun.activity.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.widget.MySetItemView;

/**
 * 添加分组
 */

public final class FriendGroupView extends MySetItemView {


    private final Context context;

    public FriendGroupView(Context context) {
        super(context);
        this.context = context;
        addGroupLayout();
    }

    private void addGroupLayout() {
        // With a null parent, layout params from the inflated root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_group, null);
        ViewGroup parent = (ViewGroup) getChildAt(0);
        int childCount = parent.getChildCount();
        AppUtils.logInfo(this.getClass().getSimpleName(), "childCount = " + childCount);
        // Index 2 needs the inherited container to already hold at least two children; otherwise
        // addView throws IndexOutOfBoundsException.
        parent.addView(view, 2);
    }

    public FriendGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addGroupLayout();
    }

    public FriendGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addGroupLayout();
    }
}
