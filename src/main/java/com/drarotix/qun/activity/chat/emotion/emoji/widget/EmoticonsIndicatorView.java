package com.drarotix.qun.activity.chat.emotion.emoji.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;

/**
 * One dot for each page of the current emoticon set, the current page's dot dark.
 */
public class EmoticonsIndicatorView extends LinearLayout {

    private static final int DOT_DP = 6;

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows the set's dots with the one at position selected. */
    public void playTo(int position, PageSetEntity pageSetEntity) {
        if (!checkPageSetEntity(pageSetEntity)) {
            return;
        }
        updateDotCount(pageSetEntity.getPageCount());
        select(position);
    }

    /** Moves the selection from one page of the set to another. */
    public void playBy(int startPosition, int nextPosition, PageSetEntity pageSetEntity) {
        if (!checkPageSetEntity(pageSetEntity)) {
            return;
        }
        updateDotCount(pageSetEntity.getPageCount());
        select(nextPosition);
    }

    private boolean checkPageSetEntity(PageSetEntity pageSetEntity) {
        if (pageSetEntity != null && pageSetEntity.isShowIndicator()) {
            setVisibility(VISIBLE);
            return true;
        }
        setVisibility(GONE);
        return false;
    }

    private void updateDotCount(int count) {
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        int size = EmoticonsKeyboardUtils.dip2px(getContext(), DOT_DP);
        while (getChildCount() < count) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(dot);
        }
    }
}
