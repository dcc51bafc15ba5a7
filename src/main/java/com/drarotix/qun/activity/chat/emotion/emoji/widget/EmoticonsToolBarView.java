package com.drarotix.qun.activity.chat.emotion.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;
import com.drarotix.qun.view.AsyncImageView;

/**
 * The row of emoticon set icons under the pages; a tap on an icon opens its set.
 */
public class EmoticonsToolBarView extends RelativeLayout {

    private final HorizontalScrollView scrollView;
    private final LinearLayout toolLayout;
    private OnToolBarItemClickListener itemClickListener;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_emoticonstoolbar, this);
        scrollView = findViewById(R.id.scroll_view);
        toolLayout = findViewById(R.id.ly_tool);
    }

    /** Adds the set's icon (a drawable, or a picture url) at the end of the row. */
    public void addToolItemView(final PageSetEntity pageSetEntity) {
        AsyncImageView iconView = new AsyncImageView(getContext());
        int width = EmoticonsKeyboardUtils.dip2px(getContext(), 50);
        int padding = EmoticonsKeyboardUtils.dip2px(getContext(), 8);
        iconView.setPadding(padding, padding, padding, padding);
        PageSetEntity.IconRes iconRes = pageSetEntity.getIconRes();
        if (iconRes != null) {
            if (iconRes.iconRes != 0) {
                iconView.setImageResource(iconRes.iconRes);
            } else {
                iconView.setPicture(iconRes.iconUrl);
            }
        }
        iconView.setTag(pageSetEntity);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onToolBarItemClick(pageSetEntity);
                }
            }
        });
        toolLayout.addView(iconView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds an icon that stays beside the scrolling set icons, at the start (isRight false) or the
     * end (true), with its own click listener (the keyboards' "add" entry that opens the shop).
     */
    public void addFixedToolItemView(boolean isRight, int iconRes, PageSetEntity pageSetEntity,
                                     OnClickListener listener) {
        AsyncImageView iconView = new AsyncImageView(getContext());
        int width = EmoticonsKeyboardUtils.dip2px(getContext(), 50);
        int padding = EmoticonsKeyboardUtils.dip2px(getContext(), 8);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setImageResource(iconRes);
        iconView.setTag(pageSetEntity);
        iconView.setOnClickListener(listener);
        iconView.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.addRule(isRight ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        addView(iconView, params);
        LayoutParams scrollParams = (LayoutParams) scrollView.getLayoutParams();
        scrollParams.addRule(isRight ? LEFT_OF : RIGHT_OF, iconView.getId());
        scrollView.setLayoutParams(scrollParams);
    }

    public void removeToolItemView(int index) {
        if (index >= 0 && index < toolLayout.getChildCount()) {
            toolLayout.removeViewAt(index);
        }
    }

    public void removeAllToolItemView() {
        toolLayout.removeAllViews();
    }

    /** Marks the icon of the set with this id as selected and scrolls it into sight. */
    public void setToolBtnSelect(String pageSetId) {
        for (int i = 0; i < toolLayout.getChildCount(); i++) {
            View child = toolLayout.getChildAt(i);
            Object tag = child.getTag();
            boolean selected = tag instanceof PageSetEntity && ((PageSetEntity) tag).getPageSetId().equals(pageSetId);
            child.setSelected(selected);
            child.setBackgroundColor(selected ? 0xffe0e0e0 : 0x00000000);
            if (selected) {
                scrollView.smoothScrollTo(child.getLeft(), 0);
            }
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }
}
