/*
 * Adapts a shared list of ItemBase rows for a RecyclerView, choosing between two course-line
 * holders by each item's UI type. getItemViewType reports the type, onCreateViewHolder builds a
 * LiveCourseLineHolder for 24 and a CourseLineHolder for anything else, and onBindViewHolder casts
 * the holder along the same split, so both methods must keep the same test or a cast will fail.
 * The list is held by reference, so its owner changes it and then notifies the adapter.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.classCenter.adapter.CourseLineHolder;
import com.drarotix.qun.activity.classCenter.adapter.LiveCourseLineHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class CourseListAdapter extends MyRecycleAdapter {

    private final Context context;
    private final List<ItemBase> items;

    public CourseListAdapter(Context context, List<ItemBase> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemBase item = getItem(position);
        return item.getUiType();
    }

    /**
     * There is no range check, so an out-of-range position throws IndexOutOfBoundsException from
     * List.get.
     */
    public ItemBase getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBase item = getItem(position);
        // ui type 24: live course line
        if (item.getUiType() == 24) {
            LiveCourseLineHolder holder1 = (LiveCourseLineHolder) holder;
            holder1.bind(item);
        } else {
            CourseLineHolder holder2 = (CourseLineHolder) holder;
            holder2.bind(item);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 24) {
            return new LiveCourseLineHolder(context, parent);
        } else {
            return new CourseLineHolder(context, parent);
        }
    }

}
