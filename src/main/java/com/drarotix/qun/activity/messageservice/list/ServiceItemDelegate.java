/*
 * Forwards a row click to an item-click listener held by the delegate. ItemClickListener carries a
 * position and its owning delegate, reads the owner's listener through the static getListener
 * accessor, and passes the position on.
 */
package com.drarotix.qun.activity.messageservice.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;

public final class ServiceItemDelegate {

    private OnRecyclerItemClickListener listener;

    static OnRecyclerItemClickListener getListener(ServiceItemDelegate delegate) {
        return delegate.listener;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder{

        protected ItemViewHolder() {
            super(null);
        }
    }

    static final class ItemClickListener implements View.OnClickListener {
        int position;
        ServiceItemDelegate owner;

        @Override
        public void onClick(View v) {
            // A click with no listener attached is dropped instead of throwing.
            if (ServiceItemDelegate.getListener(owner) != null) {
                ServiceItemDelegate.getListener(owner).onItemClick(position);
            }
        }
    }
}
