package com.drarotix.qun.activity.classCenter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.drarotix.qun.activity.classCenter.adapter.CourseLineHolder;
import com.drarotix.qun.activity.classCenter.adapter.LiveCourseLineHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public class CourseListAdapter extends MyRecycleAdapter {

    private Context context;
    private List<ItemBase> items;

    /**
     * Keeps the caller's list rather than a copy; the caller must notify the adapter after
     * changing it.
     */
    public CourseListAdapter(Context context, @NonNull List<ItemBase> items) {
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
        // Returning the ui type means holders are only recycled between rows of the same type,
        // which is what lets the casts in onBindViewHolder hold.
        return item.getUiType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBase item = getItem(position);
        // 24: live course row
        if (item.getUiType() == 24) {
            // This cast relies on onCreateViewHolder returning a LiveCourseLineHolder for exactly
            // the same type 24.
            LiveCourseLineHolder lineHolder = (LiveCourseLineHolder) holder;
            lineHolder.bind(item);
        } else {
            CourseLineHolder lineHolder = (CourseLineHolder) holder;
            lineHolder.bind(item);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 24, including ones added later, falls through to
        // CourseLineHolder.
        if (viewType == 24) {
            return new LiveCourseLineHolder(context, parent);
        }
        return new CourseLineHolder(context, parent);
    }
}
