/*
 * Renders the middle block of a system chat item, with one gray TextView in the given LinearLayout
 * for each entry of data.middleList. Child views are kept between calls. Missing TextViews are
 * added, surplus ones are hidden, and then the first N children get text and size. Every child
 * must be a TextView, and every list entry must be a MiddleInnerData.
 */
package com.drarotix.qun.activity.chat.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;

public final class ItemMiddleInnerViewUtil {

    /**
     * The layout is shown only when T.isNonEmptyArrayList accepts middleList. Otherwise it is set
     * GONE and its children are left for a later call to reuse.
     */
    public static void updateMiddleInnerView(ChatSystemData data, LinearLayout layoutMiddleContent) {
        if (T.isNonEmptyArrayList(data.middleList)) {
            syncChildViews(data, layoutMiddleContent);
            layoutMiddleContent.setVisibility(View.VISIBLE);
            return;
        }
        layoutMiddleContent.setVisibility(View.GONE);
    }

    /**
     * New views are appended, so they take the indices right after the existing children.
     */
    private static void addPlaceholderViews(LinearLayout layoutMiddleContent, int count) {
        Context context = layoutMiddleContent.getContext();
        int paddingTop = DensityUtil.dip2px(context, 5);
        int textColor = ContextCompat.getColor(context, R.color.gray_99);
        for (int i = 0; i < count; i++) {
            TextView text = createInnerTextView(context, paddingTop, textColor);
            layoutMiddleContent.addView(text);
        }
    }

    private static TextView createInnerTextView(Context context, int paddingTop, int textColor) {
        TextView text = new TextView(context);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setPadding(0, paddingTop, 0, 0);
        // The 15 dip size is only a default, because fillInnerTexts overwrites it for every shown
        // item.
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        text.setTextColor(textColor);
        return text;
    }

    /**
     * Example: with 5 children and 3 items, indices 3 to 4 are hidden; with 2 children and 4
     * items, 2 views are added. Children are never removed, so the layout keeps the largest count
     * it has seen.
     */
    private static void syncChildViews(ChatSystemData data, LinearLayout layoutMiddleContent) {
        int childCount = layoutMiddleContent.getChildCount();
        int sizeOfList = data.middleList.size();
        if (sizeOfList < childCount) {
            hideChildViews(layoutMiddleContent, sizeOfList, childCount - 1);
            fillInnerTexts(data, layoutMiddleContent);
        } else if (sizeOfList > childCount) {
            addPlaceholderViews(layoutMiddleContent, sizeOfList - childCount);
            fillInnerTexts(data, layoutMiddleContent);
        } else {
            fillInnerTexts(data, layoutMiddleContent);
        }
    }

    private static void hideChildViews(LinearLayout layout, int startIndex, int endIndex) {
        for (int i = startIndex; i <= endIndex; i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Each filled view is made visible again because an earlier call may have hidden it.
     */
    private static void fillInnerTexts(ChatSystemData data, LinearLayout layoutMiddleContent) {
        int sizeOfList = data.middleList.size();
        int textSize = DensityUtil.dip2px(layoutMiddleContent.getContext(), 14);
        // The size is 14 dip, or 12 dip when there is a share remark. It is converted to pixels
        // once and applied with COMPLEX_UNIT_PX.
        if (data.hasShareRemark()) {
            textSize = DensityUtil.dip2px(layoutMiddleContent.getContext(), 12);
        }

        for (int i = 0; i < sizeOfList; i++) {
            ChatSystemData.MiddleInnerData item = (ChatSystemData.MiddleInnerData) data.middleList.get(i);
            TextView text = (TextView) layoutMiddleContent.getChildAt(i);
            text.setVisibility(View.VISIBLE);
            text.setText(item.content);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
