package com.drarotix.qun.activity.classCenter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.OrgLineHolder;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public class OrgListAdapter extends MyRecycleAdapter {

    private Context context;
    private List<ItemBase> items;

    /**
     * Keeps the caller's list itself; the activity must notify after changing it.
     */
    public OrgListAdapter(Context context, @NonNull List<ItemBase> items) {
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
        // Types 1 and 2 both produce course lines but are recycled in separate pools.
        ItemBase item = getItem(position);
        return item.getUiType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBase item = getItem(position);
        // 22: org row, 102: spacer, anything else: course row
        if (item.getUiType() == 22) {
            // The cast matches the type 22 branch of onCreateViewHolder.
            OrgLineHolder lineHolder = (OrgLineHolder) holder;
            lineHolder.bind(item);
            return;
        }
        if (item.getUiType() == 102) {
            // Spacer rows have no data to bind.
            return;
        }

        // Every other type is assumed to be a CourseItem, as OrgListActivity builds with types 1
        // and 2; any other ItemBase here would fail this cast.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final CourseItem courseItem = (CourseItem) item;
        myViewHolder.nameText.setText(courseItem.getName());
        // The buyer count is turned into text and placed into the str_sale_count pattern, so a
        // count of 57 is inserted as "57".
        myViewHolder.countText.setText(String.format(context.getResources().getString(R.string.str_sale_count), courseItem.getBuyerCount() + ""));
        // The listener is set again on each bind so that a recycled row opens the course it now
        // shows; courseItem is final so the listener can capture it.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCenterUtils.startCourseDetail(context, courseItem.getId(), courseItem.getLessonId());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 22) {
            return new OrgLineHolder(context);
        }
        if (viewType == 102) {
            // This view is inflated without a parent, unlike the course line below.
            View view = View.inflate(context, R.layout.view_space, null);
            return new DecarationViewHolder(view);
        }

        // Inflated against the parent without attaching it, since RecyclerView attaches the row
        // itself.
        View view = BaseActivity.inflate(context, R.layout.org_course_line_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // The text views are looked up once per holder and kept in its fields, so binding needs no
        // lookups.
        viewHolder.nameText = view.findViewById(R.id.name_txt);
        viewHolder.countText = view.findViewById(R.id.count_txt);
        return viewHolder;
    }

    /**
     * Holds the two text views of a course line; the fields are filled by onCreateViewHolder, not
     * by the constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView countText;
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for spacer rows; it has no fields because nothing is bound to it.
     */
    public static class DecarationViewHolder extends RecyclerView.ViewHolder {

        public DecarationViewHolder(View itemView) {
            super(itemView);
        }
    }
}
