/*
 * Course list for an organisation. View type 1111 is served by a CourseTopSectionHolder carrying
 * the id passed in as orgId, and every other type goes through OrganizationBaseAdapter and
 * CenterBaseAdapter. The top section binds itself when created, so binding skips it.
 */
package com.drarotix.qun.activity.classCenter.organization.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.classCenter.model.ItemBase;

import java.util.List;

public final class OrganizationCourseAdapter extends OrganizationBaseAdapter {

    private String categoryId;

    /** orgId is what the header's "categories" link opens (ClassCenterUtils.openOrgCategories). */
    public OrganizationCourseAdapter(Context context, List items, String orgId) {
        super(context, items);
        this.categoryId = orgId;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1111 is intercepted here, before the base chain, whose fallback would otherwise
        // turn it into an OrgLineHolder.
        if (viewType == 1111) {
            return new CourseTopSectionHolder(context, categoryId);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The section holder has no per-position data, so type 1111 is never passed to the base
        // binder.
        if (viewType != 1111) {
            super.onBindViewHolder(holder, position);
        }
    }
}
