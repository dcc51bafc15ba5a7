/*
 * Adapts a list of ItemBase entries to a RecyclerView, using each entry's UI type as the view
 * type. onCreateViewHolder maps that type to a holder: either a dedicated course, event or
 * organization holder, or a plain holder with one text view. onBindViewHolder then casts the
 * recycled holder back by the same type before filling it. Plain holders serve as fixed-text
 * headers, or as more-rows whose click opens the course, event or organization list screen. Types
 * that neither switch knows get a blank placeholder that binding leaves alone.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.CourseListActivity;
import com.drarotix.qun.activity.classCenter.center.EventListActivity;
import com.drarotix.qun.activity.classCenter.center.OrgListActivity;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

/**
 * 类中心的适配器
 */
public class CenterBaseAdapter extends MyRecycleAdapter {

    protected final Context      context;
    /**
     * Held by reference, not copied. Every element must be an ItemBase or getItem throws
     * ClassCastException, and the owner must notify the adapter after changing the list.
     */
    protected final List         items;

    /**
     * 构造
     */
    public CenterBaseAdapter(Context context, List items) {
        // Both are stored without checks; a null list makes getItemCount throw.
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return  items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null only outside 0..size-1, which RecyclerView doesn't request for a
        // valid position, so there is no null check here.
        return  getItem(position).getUiType();
    }

    /**
     * Returns null for a position outside the list, such as -1 or size, instead of throwing.
     */
    public ItemBase getItem(int position) {
        ItemBase item = null;

        if (position >=0 && position < items.size()) {
            item = (ItemBase) items.get(position);
        }

        return item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder realHolder0;
        ItemBase itemBase = getItem(position);

        // Each case's cast must match the holder that onCreateViewHolder builds for the same type,
        // or binding throws ClassCastException. Types 8 and 30 reuse type 5's row.
        switch (itemBase.getUiType()) {//这里利用Type,可以复用Holder
            case 2:
                ((CourseSingleHolder)  holder).bind(itemBase);
                break;
            case 3:
                ((CourseDoubleHolder)  holder).bind(itemBase);
                break;
            case 24:
                ((LiveCourseLineHolder)  holder).bind(itemBase);
                break;
            case 4:
                ((CourseLineHolder)  holder).bind(itemBase);
                break;
            case 5:
                realHolder0 = (MyViewHolder)  holder;
                realHolder0.nameText.setText(R.string.gdkc_str);
                // The listener is set on every bind, replacing whatever the recycled holder had.
                // Holders are pooled per view type, so a header holder never carries a more-row
                // listener.
                realHolder0.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case 8:
            case 30:
                realHolder0 = (MyViewHolder)  holder;
                realHolder0.nameText.setText(R.string.gdkc_str);
                realHolder0.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case 6:
                ((MyViewHolder)  holder).nameText.setText(R.string.kc_str);
                break;
            case 12:
                ((EventSingleHolder)  holder).bind(itemBase);
                break;
            case 13:
                ((EventDoubleHolder)  holder).bind(itemBase);
                break;
            case 14:
                ((EventLineHolder)  holder).bind(itemBase);
                break;
            case 15:
                realHolder0 = (MyViewHolder)  holder;
                realHolder0.nameText.setText(R.string.gdhd_str);
                realHolder0.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EventListActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case 10:
                ((MyViewHolder)  holder).nameText.setText(R.string.portal_activity);
                break;
            case 23:
                realHolder0 = (MyViewHolder)  holder;
                realHolder0.nameText.setText(R.string.gdjg_str);
                realHolder0.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrgListActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case 21:
                ((MyViewHolder)  holder).nameText.setText(R.string.jg_str);
                break;
            case 22:
                ((OrgLineHolder)  holder).bind(itemBase);
                break;
            // Unknown types received a placeholder holder, which needs no binding.
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null holder is returned for any type, since the default case builds one.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {//这里利用Type
            case 2:
                holder = new CourseSingleHolder(context);
                break;
            case 3:
                holder = new CourseDoubleHolder(context);
                break;
            case 4:
                holder = new CourseLineHolder(context, parent);
                break;
            case 24:
                holder = new LiveCourseLineHolder(context, parent);
                break;
            case 5:
            case 8:
            case 30:
                // Inflated against the parent without attaching, so RecyclerView can add the view
                // itself and the layout's own params are kept.
                View view0 = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_item_center_more, parent, false);
                holder = new MyViewHolder(view0);
                ((MyViewHolder) holder).nameText = (TextView) view0.findViewById(R.id.name_txt);
                break;
            case 6:
                View view1 = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_item_course_title, parent, false);
                holder = new MyViewHolder(view1);
                ((MyViewHolder) holder).nameText = (TextView) view1.findViewById(R.id.name_txt);
                break;
            case 12:
                holder = new EventSingleHolder(context);
                break;
            case 13:
                holder = new EventDoubleHolder(context);
                break;
            case 14:
                holder = new EventLineHolder(context);
                break;
            case 15:
                View view2 = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_item_center_more, parent, false);
                holder = new MyViewHolder(view2);
                ((MyViewHolder) holder).nameText = (TextView) view2.findViewById(R.id.name_txt);
                break;
            case 10:
                View view3 = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_item_course_title, parent, false);
                holder = new MyViewHolder(view3);
                ((MyViewHolder) holder).nameText = (TextView) view3.findViewById(R.id.name_txt);
                break;
            case 23:
                View view4 = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_item_center_more, parent, false);
                holder = new MyViewHolder(view4);
                ((MyViewHolder) holder).nameText = (TextView) view4.findViewById(R.id.name_txt);
                break;
            case 21:
                View view5 = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_item_course_title, parent, false);
                holder = new MyViewHolder(view5);
                ((MyViewHolder) holder).nameText = (TextView) view5.findViewById(R.id.name_txt);
                break;
            case 22:
                holder = new OrgLineHolder(context);
                break;
            default:
                // Blank view, so an unknown type renders as an empty row instead of yielding a
                // null holder.
                holder = new MyViewHolder(new View(context));
                break;
        }

        return holder;
    }

    /**
     * Plain holder whose nameText stays null until onCreateViewHolder assigns it right after
     * construction; the default placeholder never gets one.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }

        public TextView nameText;
    }
}
