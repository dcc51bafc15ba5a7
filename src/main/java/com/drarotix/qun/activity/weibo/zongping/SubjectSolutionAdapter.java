/*
 * Presents categories on top of BaseExpandAdapter: group headers use item_group rows, and their
 * measure points use item_common_arrow child rows. Counts and bindings all read the same
 * categories list by section and position, so changes to that list need the adapter to be
 * notified.
 */
package com.drarotix.qun.activity.weibo.zongping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.evaluation.model.Category;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.widget.recycle.BaseExpandAdapter;

import java.util.List;

/**
 * 某科目的解决方案适配器
 */
public final class SubjectSolutionAdapter extends BaseExpandAdapter {

    private final Context context;
    /**
     * Shared by reference with SubjectSolutionActivity, which fills it before constructing the
     * adapter.
     */
    private final List categories;

    public SubjectSolutionAdapter(Context context, List categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public boolean isGroupExpanded(int groupPosition) {
        // Reports every group as expanded, whatever position is asked, so all children are shown.
        return true;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildCount(int section) {
        // Example: a category with three points gives 3. A null point list gives 0 rather than
        // failing.
        List measurePoints = ((Category) categories.get(section)).queryMeasurePoints();
        if (measurePoints != null) {
            return measurePoints.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        return new MyGroupHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int type) {
        // Child rows reuse item_common_arrow, the same layout that MeasureMaterialAdapter uses.
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_arrow, parent, false);
        return new MyChildHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int section) {
        // Each group shows its category name in tv_group_name.
        Category category = (Category) categories.get(section);
        String name = category.getName();
        MyGroupHolder groupHolder = (MyGroupHolder) holder;
        groupHolder.title.setText(name);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        Category category = (Category) categories.get(section);
        List measurePoints = category.queryMeasurePoints();
        // position is the child index within the section, in the same order that getChildCount
        // counted.
        MeasurePoint p = (MeasurePoint) measurePoints.get(position);
        String title = p.getName();
        MyChildHolder h = (MyChildHolder) holder;
        h.title.setText(title);
    }

    class MyGroupHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public MyGroupHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_group_name);
        }
    }

    class MyChildHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public MyChildHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
        }
    }
}
