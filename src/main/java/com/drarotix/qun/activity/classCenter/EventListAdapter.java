package com.drarotix.qun.activity.classCenter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.drarotix.qun.activity.classCenter.adapter.EventLineHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public class EventListAdapter extends MyRecycleAdapter {

    private Context context;
    private List<ItemBase> items;

    /**
     * Keeps the caller's list itself, not a copy, so the caller must notify after changing it.
     */
    public EventListAdapter(Context context, @NonNull List<ItemBase> items) {
        this.context = context;
        this.items = items;
    }

    public ItemBase getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemBase item = getItem(position);
        // Every holder is of the same class, so this value only splits rows into separate
        // recycling pools.
        return item.getUiType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBase item = getItem(position);
        // The cast holds because onCreateViewHolder always returns an EventLineHolder.
        EventLineHolder lineHolder = (EventLineHolder) holder;
        lineHolder.bind(item);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is not passed on, so the holder builds its row without it.
        return new EventLineHolder(context);
    }
}
