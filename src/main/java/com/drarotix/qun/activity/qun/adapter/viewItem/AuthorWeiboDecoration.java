/*
 * Draws a divider below each row of a RecyclerView, except rows whose tagged JSON item has
 * "non_deliver" set to true. getItemOffsets reserves space under a row equal to the divider's
 * intrinsic height, and onDraw paints the divider into that space. Both use shouldDecorate, so
 * reserved space and painted dividers always match. Rows with no tag get a divider too.
 */
package com.drarotix.qun.activity.qun.adapter.viewItem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;

import org.json.JSONObject;

public final class AuthorWeiboDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public AuthorWeiboDecoration(Context ctx) {
        this.divider = ContextCompat.getDrawable(ctx, R.drawable.mix_list_devider);
    }

    private boolean shouldDecorate(View child) {
        if (child == null) {
            return false;
        }
        // A row tag of any type other than JSONObject throws ClassCastException here.
        JSONObject item = (JSONObject) child.getTag();
        return item == null || !item.optBoolean("non_deliver");
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (shouldDecorate(view)) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    public void drawDividers(Canvas c, RecyclerView parent) {
        // Dividers span the width inside the parent's left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (shouldDecorate(child)) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        child.getLayoutParams();
                // The divider starts below the child's bottom margin. For example, a bottom of
                // 200, a margin of 8 and a divider height of 2 give bounds from 208 to 210, which
                // is the space reserved by getItemOffsets.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
