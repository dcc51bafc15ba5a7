package com.drarotix.qun.activity.classCenter.organization.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.classCenter.model.ItemBase;

/**
 * Every override only delegates to OrganizationBaseAdapter, so this adapter's item count, view
 * types, models and holders all come from the base class.
 */
public final class OrganizationActivityAdapter extends OrganizationBaseAdapter {

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ItemBase getItemModel(int position) {
        return super.getItemModel(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
