/*
 * Binds a chat item's list of middle texts into a LinearLayout of TextViews and reuses the
 * children across binds. bindMiddleInner hides the layout when the list is empty. Otherwise
 * refreshViews compares the list size with the child count, hides surplus children or appends new
 * TextViews, and then fillTexts writes each text into the child at the same index and makes it
 * visible. Children are never removed here, so the layout keeps the largest count it has needed.
 */
package com.drarotix.qun.activity.classCenter.chat.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.chat.ChatData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;

public final class ItemMiddleInnerViewUtil {

    public static void bindMiddleInner(ChatData data, LinearLayout llMiddleInner) {
        if (T.isNonEmptyArrayList(data.middleInnerList)) {
            refreshViews(data, llMiddleInner);
            llMiddleInner.setVisibility(View.VISIBLE);
        } else {
            llMiddleInner.setVisibility(View.GONE);
        }
    }

    private static void refreshViews(ChatData data, LinearLayout llMiddleInner) {
        final int childCount = llMiddleInner.getChildCount();
        final int itemCount = data.middleInnerList.size();
        // Example: 2 items with 4 children hides children 2 and 3 and then fills 0 and 1, while 5
        // items with 3 children first adds 2 views.
        if (itemCount < childCount) {
            final int start = itemCount;
            final int end = childCount - 1;
            hideViews(llMiddleInner, start, end);
            fillTexts(data, llMiddleInner);
        } else if (itemCount > childCount) {
            final int count = itemCount - childCount;
            addPlaceholderViews(llMiddleInner, count);
            fillTexts(data, llMiddleInner);
        } else {
            fillTexts(data, llMiddleInner);
        }
    }

    private static void addPlaceholderViews(LinearLayout llMiddleInner, int count) {
        final Context context = llMiddleInner.getContext();
        final int padding = DensityUtil.dip2px(context, 5f);
        final int color = ContextCompat.getColor(context, R.color.gray_99);
        for (int i = 0; i < count; i++) {
            final TextView tv = createItemView(context, padding, color);
            llMiddleInner.addView(tv);
        }
    }

    private static TextView createItemView(Context context, int padding, int color) {
        TextView tv = new TextView(context);
        // Each new view fills the layout's width and wraps its text height, with 5dp of padding
        // only at the top.
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setPadding(0, padding, 0, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        tv.setTextColor(color);
        return tv;
    }

    private static void hideViews(LinearLayout llMiddleInner, int start, int end) {
        // end is inclusive, matching the childCount - 1 passed by the caller.
        for (int i = start; i <= end; i++) {
            final View child = llMiddleInner.getChildAt(i);
            child.setVisibility(View.GONE);
        }
    }

    private static void fillTexts(ChatData data, LinearLayout llMiddleInner) {
        final int itemCount = data.middleInnerList.size();
        for (int i = 0; i < itemCount; i++) {
            ChatData.MiddleInnerData mInnerData = data.middleInnerList.get(i);
            View child = llMiddleInner.getChildAt(i);
            // Visibility is reset because an earlier bind with fewer items may have hidden this
            // child.
            child.setVisibility(View.VISIBLE);
            // The cast requires every child up to itemCount to be a TextView, which holds for
            // children created by addPlaceholderViews.
            TextView textView = (TextView) child;
            textView.setText(mInnerData.text);
        }
    }
}
