/*
 * Adapter for organisation lists built on CenterBaseAdapter. It keeps the base class's holders and
 * binding and adds one fallback: any view type the base doesn't build becomes an OrgLineHolder.
 * The other overrides pass straight to the base class, leaving subclasses a place to intercept
 * them.
 */
package com.drarotix.qun.activity.classCenter.organization.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.classCenter.adapter.CenterBaseAdapter;
import com.drarotix.qun.activity.classCenter.adapter.OrgLineHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;

import java.util.List;

public class OrganizationBaseAdapter extends CenterBaseAdapter {

    protected OrganizationBaseAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // A null from the base means it doesn't handle this viewType. Every such type then gets an
        // OrgLineHolder, built from the inherited context.
        if (holder != null) {
            return holder;
        }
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
        // Reads the list directly, so it must be non-null before the adapter is attached.
        return items.size();
    }

}
