/*
 * Base list adapter that shows the items list either whole or through filterIndices, a list of
 * Integer positions into items that sets which items show and in what order. Subclasses assign
 * both fields.
 */
package com.drarotix.qun.adapter;

import com.drarotix.qun.adapter.base.XnwBaseAdapter;

import java.util.List;

abstract public class FilteredAdapter extends XnwBaseAdapter {
    protected List filterIndices;
    protected List items;

    /**
     * Rebuilds the filter as 0..size-1 so every item shows again in its own order; nothing happens
     * if either list is null.
     */
    public void resetFilter() {
        if ((null != filterIndices) && (null != items)) {
            filterIndices.clear();
            for (int i = 0; i < items.size(); i++) {
                filterIndices.add(i);
            }
        }

    }

    @Override
    public int getCount() {
        // With no filter the count comes from items, so items must already be set.
        return (null != filterIndices) ? filterIndices.size() : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (null != filterIndices) {
            // A position outside the filter becomes -1, so the range check below returns null
            // rather than throwing.
            position = (0 <= position && position < filterIndices.size()) ?
                    (int) filterIndices.get(position) : -1;
        }
        return (0 <= position && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
