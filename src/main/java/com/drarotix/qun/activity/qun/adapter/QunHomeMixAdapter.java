/*
 * Presents three child BaseAdapters as one list in which only the selected tab's adapter
 * contributes rows. Row 0 is the tabs header, the selected adapter's rows follow shifted by one,
 * and one more row closes the list; positions are shifted back before each child call. View types
 * are laid out as TabsAdapter's own types, then the first, second and third adapters' types in
 * turn, so types from different children never collide.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarotix.qun.adapter.TabsAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 按当前标签把首尾之间的条目交给三个子Adapter之一
 */
public final class QunHomeMixAdapter extends TabsAdapter {

    private BaseAdapter firstAdapter;
    private BaseAdapter secondAdapter;
    private BaseAdapter thirdAdapter;

    /** The group home's three tabs (posts, labels, members), shown one at a time below the tabs header. */
    public QunHomeMixAdapter(Context context, BaseAdapter first, BaseAdapter second, BaseAdapter third) {
        this.context = context;
        this.firstAdapter = first;
        this.secondAdapter = second;
        this.thirdAdapter = third;
        this.viewCount = 3;
        // One null slot per tab in the inherited view cache.
        this.cachedViews = new ArrayList<>(Arrays.asList(new View[viewCount]));
    }

    /** The fixed first row: the tabs header. */
    public void setTabsHeader(View view) {
        this.firstView = view;
    }

    /**
     * The selected tab lives in footerIndex; notifying makes the list ask again for the count,
     * types and views.
     */
    public void setCurrentTab(int tab) {
        this.footerIndex = tab;
        notifyDataSetChanged();
    }

    /** True when the shown tab has no rows of its own. */
    public boolean isTabEmpty() {
        return getCurrentAdapterCount() == 0;
    }

    private int getCurrentAdapterCount() {
        switch (footerIndex) {
            case 0: {
                return firstAdapter.getCount();
            }
            case 1: {
                return secondAdapter.getCount();
            }
            case 2: {
                return thirdAdapter.getCount();
            }
            default:
                return 0;
        }
    }

    @Override
    public int getCount() {
        // Header, the tab's rows, and the closing row: a tab with 5 rows gives 7, and an index
        // outside 0 to 2 gives an empty list.
        if (footerIndex >= 0 && footerIndex < viewCount) {
            return 1 + getCurrentAdapterCount() + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The header and the closing row have no item; with 7 rows, position 3 asks the child for
        // its item 2, and position 6 returns null.
        if (position == 0 || position >= getCount() - 1) {
            return null;
        }
        position--;
        switch (footerIndex) {
            case 0: {
                return firstAdapter.getItem(position);
            }
            case 1: {
                return secondAdapter.getItem(position);
            }
            case 2: {
                return thirdAdapter.getItem(position);
            }
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (position == 0 || position >= getCount() - 1) {
            return 0;
        }
        position--;
        switch (footerIndex) {
            case 0: {
                return firstAdapter.getItemId(position);
            }
            case 1: {
                return secondAdapter.getItemId(position);
            }
            case 2: {
                return thirdAdapter.getItemId(position);
            }
            default:
                return 0;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A positive type from TabsAdapter is kept as it is; otherwise the row is treated as a
        // child's, and its type is offset by the types before it. For example, with 2 base types,
        // a first adapter of 3 types and a second-tab row of child type 1, the result is 2 + 3 + 1
        // = 6.
        int type = super.getItemViewType(position);
        if (type > 0) {
            return type;
        }

        position--;
        type = super.getViewTypeCount();
        switch (footerIndex) {
            case 0: {
                return type + firstAdapter.getItemViewType(position);
            }
            case 1: {
                return type + firstAdapter.getViewTypeCount() + secondAdapter.getItemViewType(position);
            }
            case 2: {
                return type + firstAdapter.getViewTypeCount() + secondAdapter.getViewTypeCount() + thirdAdapter.getItemViewType(position);
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // TabsAdapter builds the rows it handles; a null result sends the row to the selected
        // child, and the recycled view goes to that child as is.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            return view;
        }
        position--;
        switch (footerIndex) {
            case 0: {
                return firstAdapter.getView(position, convertView, parent);
            }
            case 1: {
                return secondAdapter.getView(position, convertView, parent);
            }
            case 2: {
                return thirdAdapter.getView(position, convertView, parent);
            }
            default:
                return null;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, which is why all three children's
        // counts are added even though only one tab shows.
        return super.getViewTypeCount() + firstAdapter.getViewTypeCount() + secondAdapter.getViewTypeCount() + thirdAdapter.getViewTypeCount();
    }
}
