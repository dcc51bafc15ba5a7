/*
 * Adapts a shared ItemBase list for a RecyclerView in which every row is an EventLineHolder,
 * whatever the item's UI type. getItemViewType still reports each item's type, but
 * onCreateViewHolder ignores it and onBindViewHolder casts every holder to EventLineHolder, so the
 * list must hold only items that holder can bind. The list is held by reference and filled by its
 * owner.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.classCenter.adapter.EventLineHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class EventListAdapter extends MyRecycleAdapter {

    private final Context context;
    private final List<ItemBase> items;

    public EventListAdapter(Context context, List<ItemBase> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemBase item = getItem(position);
        return item.getUiType();
    }

    public ItemBase getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBase item = getItem(position);
        EventLineHolder holder1 = (EventLineHolder) holder;
        holder1.bind(item);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventLineHolder(context);
    }

}
