/*
 * Recycler adapter base that shows a data source's items whole or through its filter indices, the
 * same position mapping FilteredAdapter uses. The lists are fetched from dataSource on every call,
 * so subclasses must set dataSource before the adapter is counted or bound. Row holders can be
 * given proxyListener, which forwards each click, long click and refresh to whatever listener
 * setListener last stored.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.msgsystem.holder.BaseMsgSystemViewHolder;

import java.util.List;

public abstract class FilteredRecyclerAdapter extends RecyclerView.Adapter<BaseMsgSystemViewHolder> {
    protected AdapterDataSource dataSource;

    protected OnAdapterListener listener;
    /**
     * Stays the same object for the adapter's life, so listener can be swapped or cleared later
     * without rebinding rows; while listener is null, events are dropped.
     */
    protected OnAdapterListener proxyListener = new OnAdapterListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (null != listener) {
                listener.onItemClick(v, position);
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {
            if (null != listener) {
                listener.onItemLongClick(v, position);
            }
        }

        @Override
        public void onRefresh() {
            if (null != listener) {
                listener.onRefresh();
            }
        }
    };

    @Override
    public int getItemCount() {
        // With no filter the count is the item count, so getItems must not return null then.
        return dataSource.getFilterIndices() != null ? dataSource.getFilterIndices().size() : dataSource.getItems().size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Refills the indices as 0..size-1 so every item shows; skipped when either list is null.
     */
    public void resetFilter() {
        if ((null != dataSource.getFilterIndices() && (null != dataSource.getItems()))) {
            dataSource.getFilterIndices().clear();
            for (int i = 0; i < dataSource.getItems().size(); i++) {
                dataSource.getFilterIndices().add(i);
            }
        }
    }

    /**
     * For example, filter indices [2, 5] and position 1 give item 5; a position past the filter
     * becomes -1, so the result is null.
     */
    public Object getFilteredItem(int position) {
        if (null != dataSource.getFilterIndices()) {
            position = (0 <= position && position < dataSource.getFilterIndices().size()) ?
                    (int) dataSource.getFilterIndices().get(position) : -1;
        }
        return (0 <= position && position < dataSource.getItems().size()) ? dataSource.getItems().get(position) : null;
    }

    public void setListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * getFilterIndices returns Integer positions into getItems, or null when no filter applies.
     */
    public interface AdapterDataSource {
        List getFilterIndices();

        List getItems();

        Context getContext();
    }

    public interface OnAdapterListener {
        void onItemLongClick(View v, int position);

        void onItemClick(View v, int position);

        void onRefresh();
    }
}
