/*
 * A RecyclerView adapter that passes every row to a single AttachmentItemDelegate under view type
 * 1. The caller sets the items, and a non-Attachment entry makes getItemViewType throw.
 */
package com.drarotix.qun.activity.weibo;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.List;

public final class AttachmentListAdapter extends XnwRecyclerAdapter {
    final int viewType = 1;
    List items;
    private final AttachmentItemDelegate delegate = new AttachmentItemDelegate(viewType);

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (delegate.isAttachmentAt(items, position)) {
            return delegate.getViewType();
        }
        // Any row that is not an Attachment fails here instead of being bound with the wrong
        // holder.
        throw new IllegalArgumentException("No delegate found");
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int t = holder.getItemViewType();
        if (delegate.getViewType() == t) {
            delegate.bindViewHolder(items, position, holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (delegate.getViewType() == viewType) {
            return delegate.createViewHolder(parent);
        }

        throw new IllegalArgumentException("No delegate found");
    }
}
