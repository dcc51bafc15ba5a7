/*
 * Binds the data source's items to rows of the msgsystem_item layout. onCreateViewHolder inflates
 * a row with the source's context and gives it, with the source and the proxy listener, to a
 * MsgSystemUnreadRecyclerViewHolder. onBindViewHolder fetches the JSON object at the filtered
 * position and passes it to the holder along with the position and the item count.
 */
package com.drarotix.qun.activity.msgsystem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.msgsystem.holder.BaseMsgSystemViewHolder;
import com.drarotix.qun.activity.msgsystem.holder.MsgSystemUnreadRecyclerViewHolder;
import com.drarotix.qun.adapter.FilteredRecyclerAdapter;

import org.json.JSONObject;

public final class MsgSystemUnreadRecyclerAdapter extends FilteredRecyclerAdapter {

    /**
     * The constructor is package-private and only stores the source, which supplies the context,
     * items and filter indices this adapter reads.
     */
    MsgSystemUnreadRecyclerAdapter(final AdapterDataSource source) {
        dataSource = source;
    }

    @Override
    public void onBindViewHolder(BaseMsgSystemViewHolder holder, int position) {
        final JSONObject jsonObject = (JSONObject) getFilteredItem(position);
        holder.bind(position, jsonObject, getItemCount());
    }

    @Override
    public BaseMsgSystemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(dataSource.getContext());
        View view = inflater.inflate(R.layout.msgsystem_item, parent, false);
        return new MsgSystemUnreadRecyclerViewHolder(view, dataSource, proxyListener);
    }
}
