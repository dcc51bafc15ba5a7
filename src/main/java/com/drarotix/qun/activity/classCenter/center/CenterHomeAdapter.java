/*
 * Presents the home section list followed by the course search results as one RecyclerView
 * sequence. Positions below items.size() map to `items`, and the rest map to `courseItems`.
 * Section titles, "more" rows, category tiles and the "no more" row are created and bound here.
 * All other types are left to CenterBaseAdapter. The activity mutates both lists and then calls
 * notifyDataSetChanged.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.CenterBaseAdapter;
import com.drarotix.qun.activity.classCenter.adapter.SubjectViewHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.SubjectItem;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

public final class CenterHomeAdapter extends CenterBaseAdapter {

    /**
     * Holds the activity's own course list rather than a copy, so appended search pages are
     * counted on the next notify.
     */
    private final List courseItems;

    public CenterHomeAdapter(Context context, List items, List courseItems) {
        super(context, items);

        this.courseItems = courseItems;
    }

    @Override
    public int getItemCount() {
        return items.size() + courseItems.size();
    }

    /**
     * Example: with 12 home items and 5 courses, position 14 returns courseItems[2]. Position 17
     * or -1 returns null.
     */
    @Override
    public ItemBase getItem(int position) {
        if (position < 0 || position > items.size() + courseItems.size() - 1) {
            return null;
        }
        if (position < items.size()) {
            return (ItemBase) items.get(position);
        }
        return (ItemBase) courseItems.get(position - items.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBase itemBase = getItem(position);
        int type = itemBase.getUiType();
        // Title types 1, 7, 9 and 11 only set their text. "More" types 5, 8 and 30 open
        // CourseListActivity with the boolean extra "hot", "live" or "record". Type 15 opens
        // EventListActivity with "hot".
        switch (type) {
            case 1:
                ((MyViewHolder) holder).nameText.setText(R.string.rmkc_str);
                break;
            case 5:
                MyViewHolder viewHolder = (MyViewHolder) holder;
                viewHolder.nameText.setText(R.string.gdkc_str);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        intent.putExtra("hot", true);
                        context.startActivity(intent);
                    }
                });
                break;
            case 7:
                ((MyViewHolder) holder).nameText.setText(R.string.jpzbk_str);
                break;
            case 8:
                MyViewHolder viewHolder8 = (MyViewHolder) holder;
                viewHolder8.nameText.setText(R.string.gdkc_str);
                viewHolder8.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        intent.putExtra("live", true);
                        context.startActivity(intent);
                    }
                });
                break;
            case 9:
                ((MyViewHolder) holder).nameText.setText(R.string.jxspk_str);
                break;
            case 11:
                ((MyViewHolder) holder).nameText.setText(R.string.rmhd_str);
                break;
            case 15:
                MyViewHolder viewHolder15 = (MyViewHolder) holder;
                viewHolder15.nameText.setText(R.string.gdhd_str);
                viewHolder15.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EventListActivity.class);
                        intent.putExtra("hot", true);
                        context.startActivity(intent);
                    }
                });
                break;
            case 30:
                MyViewHolder viewHolder30 = (MyViewHolder) holder;
                viewHolder30.nameText.setText(R.string.gdkc_str);
                viewHolder30.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        intent.putExtra("record", true);
                        context.startActivity(intent);
                    }
                });
                break;
            case 101:
                ((SubjectViewHolder) holder).bind((SubjectItem) itemBase);
                break;
            default:
                // Type 501 and every card type fall through to the base adapter's binding.
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // Title types share one layout with a single text view; footer types 5, 8, 15 and 30
            // are not created here, so the base adapter must give them a MyViewHolder with
            // nameText set.
            case 1:
            case 7:
            case 9:
            case 11:
                view = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_item_hot_title, parent, false);
                MyViewHolder viewHolder = new MyViewHolder(view);
                viewHolder.nameText = (TextView) view.findViewById(R.id.name_txt);
                return viewHolder;
            case 101:
                view = View.inflate(context, R.layout.layout_item_subject, null);
                return new SubjectViewHolder(context, view);
            // The "no more" row gets no nameText; its binding falls to the base adapter.
            case 501:
                view = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_list_no_more, parent, false);
                return new MyViewHolder(view);
            default:
                break;
        }
        // Every other view type, such as the course and event cards and the uiType 6 title, is
        // created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }
}
