/*
 * RecyclerView adapter for system notifications that reads its items through the data source given
 * by MsgSystemFragment and binds each filtered JSONObject to a MsgSystemRecyclerViewHolder.
 */
package com.drarotix.qun.activity.msgsystem;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.msgsystem.holder.BaseMsgSystemViewHolder;
import com.drarotix.qun.activity.msgsystem.holder.MsgSystemRecyclerViewHolder;
import com.drarotix.qun.adapter.FilteredRecyclerAdapter;

import org.json.JSONObject;

public final class MsgSystemRecyclerAdapter extends FilteredRecyclerAdapter {
    MsgSystemRecyclerAdapter(AdapterDataSource ds) {
        dataSource = ds;
    }

    @Override
    public void onBindViewHolder(BaseMsgSystemViewHolder holder, int position) {
        // position is a filtered position, mapped to its item by getFilteredItem; the holder also
        // gets the item count.
        holder.bind(position, (JSONObject) getFilteredItem(position), getItemCount());
    }

    @Override
    public BaseMsgSystemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false so RecyclerView can attach it; the holder
        // gets the data source and proxyListener for click handling.
        return new MsgSystemRecyclerViewHolder(LayoutInflater.from(dataSource.getContext()).inflate(R.layout.msgsystem_item, parent, false), dataSource, proxyListener);
    }
}
