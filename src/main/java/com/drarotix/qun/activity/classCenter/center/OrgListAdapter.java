/*
 * Adapts the flattened org list for a RecyclerView, picking a holder by each item's UI type: 22 is
 * an org line, 102 is an empty spacer view, and every other type is a course line showing name and
 * sale count. onCreateViewHolder and onBindViewHolder must make the same split, because binding
 * casts the holder and, for course rows, also casts the item to CourseItem. The list is shared by
 * reference with its owner, which fills it and notifies.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.OrgLineHolder;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class OrgListAdapter extends MyRecycleAdapter {

    private final Context context;
    private final List<ItemBase> items;

    public OrgListAdapter(Context context, List<ItemBase> items) {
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

    public ItemBase getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBase item = getItem(position);
        switch (item.getUiType()) {
            case 22: {
                OrgLineHolder holder1 = (OrgLineHolder) holder;
                holder1.bind(item);
                break;
            }
            // Reached for every type other than 22 and 102, which from OrgListActivity means
            // course types 1 and 2; any item reaching here must be a CourseItem for the cast to
            // hold.
            default: {
                MyViewHolder holder1 = (MyViewHolder) holder;
                final CourseItem course = (CourseItem) item;
                holder1.nameText.setText(course.getName());
                holder1.countText.setText(String.format(context.getResources().getString(R.string.str_sale_count), course.getBuyerCount() + ""));
                // The listener is replaced on each bind, so a recycled view opens the course of
                // the row it now shows.
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClassCenterUtils.openCourseDetail(context, course.getId(), course.getLessonId());
                    }
                });
                break;
            }
            // Spacer rows need no binding; their view is fixed when created.
            case 102:
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 22) {
            return new OrgLineHolder(context);
        } else if (viewType == 102){
            // Inflated with no parent, unlike the course layout, which goes through
            // inflateWithFontScaleAttach with the parent.
            View view = View.inflate(context, R.layout.view_space, null);
            return new DecarationViewHolder(view);
        } else {
            View itemView = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.org_course_line_item, parent, false);
            MyViewHolder resolveLineHolder = new MyViewHolder(itemView);
            resolveLineHolder.nameText = itemView.findViewById(R.id.name_txt);
            resolveLineHolder.countText = itemView.findViewById(R.id.count_txt);
            return resolveLineHolder;
        }
    }

    public static class DecarationViewHolder extends RecyclerView.ViewHolder {
        public DecarationViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Non-static, so it belongs to an adapter instance. Its fields are set by onCreateViewHolder
     * right after construction, not by the constructor.
     */
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public TextView nameText;

        public MyViewHolder(View v) {
            super(v);
        }
    }
}
