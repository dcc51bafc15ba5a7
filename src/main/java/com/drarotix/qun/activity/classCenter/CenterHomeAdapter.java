/*
 * Feeds a RecyclerView from two lists laid end to end: the base adapter's items, then extraItems,
 * with getItem mapping a flat position into whichever list holds it. Binding picks a branch by the
 * item's UI type. Some types only set a section title, others also make the row open a course or
 * event list with a boolean extra, type 101 binds a subject row, and any other type goes to the
 * base adapter. Creation handles title rows, the no-more footer and subject rows here and leaves
 * the rest to the base class.
 */
package com.drarotix.qun.activity.classCenter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.CenterBaseAdapter;
import com.drarotix.qun.activity.classCenter.adapter.SubjectViewHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.SubjectItem;

import java.util.List;

public class CenterHomeAdapter extends CenterBaseAdapter {
    /**
     * Rows shown after the main items. It must not be null, because getItemCount and getItem call
     * size() on it.
     */
    private List<ItemBase> extraItems;

    public CenterHomeAdapter(Context context, @NonNull List<ItemBase> items, List<ItemBase> extraItems) {
        super(context, items);
        this.extraItems = extraItems;
    }

    @Override
    public int getItemCount() {
        // Counts both lists, so positions run from 0 to items.size() + extraItems.size() - 1. For
        // 3 main items and 2 extra ones that is 5 rows, positions 0 to 4.
        return items.size() + extraItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the UI type of the item at this position, whichever list it comes from.
        // getItem returns null for a position outside both lists, so the position must be in range
        // here.
        switch (getItem(position).getUiType()) {
            // Types 1, 7, 9 and 11 are title-only rows: their holders come from the hot-title
            // layout in onCreateViewHolder, and only the title text is set.
            case 1: {
                MyViewHolder h = (MyViewHolder) holder;
                h.nameText.setText(R.string.rmkc_str);
            }
            break;
            case 5: {
                // Types 5, 8, 15 and 30 are not created in this class, so their holders come from
                // the base adapter's onCreateViewHolder, yet they are cast to MyViewHolder here.
                MyViewHolder h = (MyViewHolder) holder;
                h.nameText.setText(R.string.gdkc_str);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        // The course list is told which kind of course to show only by which
                        // boolean extra is present: "hot" here, "record" for type 30 and "live"
                        // for type 8, all with the same title text.
                        intent.putExtra("hot", true);
                        context.startActivity(intent);
                    }
                });
            }
            break;
            case 30: {
                MyViewHolder h = (MyViewHolder) holder;
                h.nameText.setText(R.string.gdkc_str);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        intent.putExtra("record", true);
                        context.startActivity(intent);
                    }
                });
            }
            break;
            case 11: {
                MyViewHolder h = (MyViewHolder) holder;
                h.nameText.setText(R.string.rmhd_str);
            }
            break;
            case 15: {
                MyViewHolder h = (MyViewHolder) holder;
                h.nameText.setText(R.string.gdhd_str);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EventListActivity.class);
                        // Same pattern as the course rows, but it opens the event list with the
                        // "hot" flag.
                        intent.putExtra("hot", true);
                        context.startActivity(intent);
                    }
                });
            }
            break;
            case 7: {
                MyViewHolder h = (MyViewHolder) holder;
                h.nameText.setText(R.string.jpzbk_str);
            }
            break;
            case 8: {
                MyViewHolder h = (MyViewHolder) holder;
                h.nameText.setText(R.string.gdkc_str);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        intent.putExtra("live", true);
                        context.startActivity(intent);
                    }
                });
            }
            break;
            case 9: {
                MyViewHolder h = (MyViewHolder) holder;
                h.nameText.setText(R.string.jxspk_str);
            }
            break;
            // getItem is used, so a subject row is valid within the main list and among the extra
            // items.
            case 101: {
                ((SubjectViewHolder) holder).bind((SubjectItem) getItem(position));
            }
            break;
            default: {
                // Any type not listed above, including the 501 footer created in this class, is
                // bound by the base adapter.
                super.onBindViewHolder(holder, position);
            }
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases here must match those in onBindViewHolder: a type cast to MyViewHolder or
        // SubjectViewHolder there has to be built as that class here or by the base adapter, or
        // the cast fails.
        switch (viewType) {
            case 1:
            case 7:
            case 9:
            case 11: {
                // Title rows share one layout, and the name_txt view is stored on the holder so
                // binding can set the text without another lookup.
                View itemView = BaseActivity.inflate(context, R.layout.layout_item_hot_title, parent, false);
                MyViewHolder vh = new MyViewHolder(itemView);
                vh.nameText = (TextView) itemView.findViewById(R.id.name_txt);
                return vh;
            }
            case 501: {
                // The "no more" row has no title view, so nameText stays unset for type 501.
                View itemView = BaseActivity.inflate(context, R.layout.layout_list_no_more, parent, false);
                MyViewHolder vh = new MyViewHolder(itemView);
                return vh;
            }
            case 101: {
                View itemView = View.inflate(context, R.layout.layout_item_subject, null);
                SubjectViewHolder vh = new SubjectViewHolder(context, itemView);
                return vh;
            }
            default: {
                return super.onCreateViewHolder(parent, viewType);
            }
        }
    }

    @Override
    public ItemBase getItem(int position) {
        // Positions below zero or past the last row of both lists give null rather than throwing.
        // With 3 main and 2 extra items, position 5 fails 5 > 4 and returns null.
        if (position < 0 || position > items.size() + extraItems.size() - 1) {
            return null;
        } else if (position < items.size()) {
            return (ItemBase) items.get(position);
        } else {
            // Extra items are indexed from zero after the main list: with 3 main items, position 4
            // maps to extraItems.get(1).
            return extraItems.get(position - items.size());
        }
    }
}
