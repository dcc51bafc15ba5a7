/*
 * Abstract base for lists whose first row is a fixed header view and whose last row is a white
 * filler that pads short content to the ListView's height. Subclasses supply context, firstView,
 * cachedViews, footerIndex, viewCount and getCount. getView here only serves the first and last
 * positions and returns null for rows in between, so subclasses provide those.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.ArrayList;

abstract public class TabsAdapter extends XnwBaseAdapter {

    protected Context context;
    protected ListView listView;
    protected ArrayList<View> cachedViews;
    protected View firstView;
    protected int footerIndex;
    protected int viewCount;

    /**
     * cachedViews must already hold viewCount entries, because the filler is stored with set and
     * not add; an index outside 0 to viewCount-1 returns null.
     */
    protected View getFillerView(int index, ViewGroup parent) {
        if (index < 0 || index >= viewCount) {
            return null;
        }

        View v = cachedViews.get(index);
        if (v == null) {
            // Starts at screen height; when the parent is a ListView the height is recalculated
            // below.
            v = new View(context);
            v.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    BaseActivityUtils.getScreenHeight(context)));
            v.setBackgroundResource(R.color.white);
            cachedViews.set(index, v);
        }

        if (parent != null && (parent instanceof ListView)) {
            listView = (ListView) parent;
            int totalHeight = listView.getHeight();
            int last = listView.getLastVisiblePosition();
            int sz = getCount();

            // Measures the content only when nearly every row is on screen (first visible at most
            // 1, last visible at least count - 2); otherwise totalHeight stays at the list height
            // and the filler collapses to 0.
            if (listView.getFirstVisiblePosition() <= 1 && last >= sz - 2) {
                View lastView = listView.getChildAt(last
                        - listView.getFirstVisiblePosition());

                totalHeight = (lastView == null) ? totalHeight : lastView
                        .getBottom();
                if (listView.getFirstVisiblePosition() == 0) {
                    // Subtracts the header row so only the content below it counts.
                    totalHeight -= listView.getChildAt(0).getBottom();
                }
            }

            // Example: list height 1000, last visible bottom 700 and header bottom 200 give 500 of
            // content, so the filler is 1000 - 500 = 500; more content than fits clamps it to 0.
            int h = Math.max(0, listView.getHeight() - totalHeight);

            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = h;
            v.setLayoutParams(lp);
        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return 0;
        } else if (position == getCount() - 1) {
            return 1;
        }
        // Middle rows report IGNORE_ITEM_VIEW_TYPE, so the list does not recycle their views
        // through the two cached types.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listView == null && parent != null && (parent instanceof ListView)) {
            listView = (ListView) parent;
        }
        if (0 == position) {
            return this.firstView;
        } else if (position == getCount() - 1) {
            return getFillerView(this.footerIndex, parent);
        }
        return null;
    }

    public static class LeavePostion {
    }
}
