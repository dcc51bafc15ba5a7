/*
 * Drives the lesson list RecyclerView. Amount entries go to AmountAdapterDelegate and Lesson
 * entries to ListAdapterDelegate, chosen by runtime class. View types 0 and 1 tie holder creation
 * and binding to the same delegate. setPaid forwards the payment flag to the lesson delegate,
 * which starts out unpaid.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.List;

public final class LiveListAdapter extends XnwRecyclerAdapter {

    private final AmountAdapterDelegate amountDelegate;
    private final ListAdapterDelegate listDelegate;

    final int TYPE_AMOUNT = 0;
    final int TYPE_LESSON = 1;
    /**
     * getItemCount returns 0 while this is null, so the RecyclerView asks for no positions and the
     * delegates never see a null list.
     */
    List items;

    public LiveListAdapter(Context context) {
        amountDelegate = new AmountAdapterDelegate(context, TYPE_AMOUNT);
        listDelegate = new ListAdapterDelegate(context, TYPE_LESSON);
        // Has to run after listDelegate is assigned, because setPaid forwards to it.
        setPaid(false);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Amount is tested first. Any Lesson subclass, LiveItem included, falls through to the
        // lesson delegate, and anything else throws.
        if (amountDelegate.isForPosition(items, position)) {
            return amountDelegate.getViewType();
        } else if (listDelegate.isForPosition(items, position)) {
            return listDelegate.getViewType();
        }
        throw new IllegalArgumentException("No delegate found");
    }


    public void setPaid(boolean paid) {
        listDelegate.setPaid(paid);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (amountDelegate.getViewType() == viewType) {
            amountDelegate.bindViewHolder(items, position, holder);

        } else if (listDelegate.getViewType() == viewType) {
            listDelegate.bindViewHolder(items, position, holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (amountDelegate.getViewType() == viewType) {
            return amountDelegate.createViewHolder(parent);

        } else if (listDelegate.getViewType() == viewType) {
            return listDelegate.createViewHolder(parent);
        }
        throw new IllegalArgumentException("No delegate found");
    }

}
