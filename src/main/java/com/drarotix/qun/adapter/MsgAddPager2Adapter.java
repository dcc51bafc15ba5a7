/*
 * Shows pages whose views come entirely from an AdapterDataSource, which supplies both the page
 * count and each page's view. getItemViewType returns the position, so each page gets its own view
 * type, and createView receives that position as viewType. As a result, RecyclerView never hands
 * one page's holder to another position.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class MsgAddPager2Adapter extends RecyclerView.Adapter<MsgAddPager2Adapter.HorizontalVpViewHolder> {

    private final Context context;
    private final AdapterDataSource dataSource;

    public MsgAddPager2Adapter(final Context context, final AdapterDataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    public interface AdapterDataSource {
        int getCount();

        View createView(final ViewGroup parent, final int viewType);
    }

    class HorizontalVpViewHolder extends RecyclerView.ViewHolder {

        HorizontalVpViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binding sets nothing, so a page shows whatever createView built.
         */
        private void bindItem(final int position) {
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(HorizontalVpViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public HorizontalVpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalVpViewHolder(dataSource.createView(parent, viewType));
    }
}
