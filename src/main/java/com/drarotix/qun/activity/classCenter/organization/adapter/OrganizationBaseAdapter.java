package com.drarotix.qun.activity.classCenter.organization.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.classCenter.adapter.CenterBaseAdapter;
import com.drarotix.qun.activity.classCenter.adapter.OrgLineHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;

/**
 * Base adapter for organization lists. Any view type the parent adapter does not create falls back
 * to an OrgLineHolder.
 */
public class OrganizationBaseAdapter extends CenterBaseAdapter {

    protected OrganizationBaseAdapter() {
        // Both constructor arguments are null here, so subclasses depend on the parent's context
        // and list being set some other way.
        super(null, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder != null) {
            return holder;
        }
        // Used only when the parent returns null for viewType.
        return new OrgLineHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    @Override
    public ItemBase getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Reads list directly, so list must be non-null before the adapter is attached.
        return list.size();
    }

}
