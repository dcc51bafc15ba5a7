/*
 * Supplies ItemBase entries to a RecyclerView with no behavior of its own: every override forwards
 * its arguments to the matching OrganizationBaseAdapter method and returns that result unchanged,
 * so any change to listing or binding belongs in the base class.
 */
package com.drarotix.qun.activity.classCenter.organization.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.classCenter.model.ItemBase;

import java.util.List;

public final class OrganizationEventAdapter extends OrganizationBaseAdapter {

    /**
     * The untyped list is passed straight to the base constructor; this class keeps no reference
     * of its own.
     */
    public OrganizationEventAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ItemBase getItem(int position) {
        return super.getItem(position);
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
