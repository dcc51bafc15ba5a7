/*
 * Binds TableDetailItem rows (name, student number, score) from a list owned by
 * TableDetailsActivity. Row views are recycled through a ViewHolder kept in the view tag, and rows
 * get alternating background colours by position.
 */
package com.drarotix.qun.activity.qun.evaluation.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.ArrayList;

class TableDetailsAdapter extends XnwBaseAdapter {
    /**
     * The activity shares this list: it clears and refills it, then calls notifyDataSetChanged.
     * Every element must be a TableDetailItem.
     */
    private final ArrayList items;

    public TableDetailsAdapter(ArrayList list) {
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.layout_evaluation_table_detail_item, null);
            holder = new ViewHolder();
            holder.nameView = view.findViewById(R.id.name_txt);
            holder.numberView = view.findViewById(R.id.number_txt);
            holder.scoreView = view.findViewById(R.id.score_txt);
            view.setTag(holder);
            BaseActivityUtils.applyFontScale(view, null);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TableDetailItem tableDetailItem = (TableDetailItem) items.get(i);
        holder.nameView.setText(tableDetailItem.getName());
        holder.scoreView.setText(tableDetailItem.getScore());
        holder.numberView.setText(tableDetailItem.getStudentNumber());
        // The colour is set on every bind, not only when the row is inflated, because a recycled
        // view may come from a row of the other parity. For example, position 0 takes
        // yellow_fffcf8 and position 1 takes yellow_fffaf1.
        if (i % 2 == 0) {
            view.setBackgroundColor(viewGroup.getResources().getColor(R.color.yellow_fffcf8));
        } else {
            view.setBackgroundColor(viewGroup.getResources().getColor(R.color.yellow_fffaf1));
        }
        return view;
    }

    class ViewHolder {
        TextView nameView;
        TextView scoreView;
        TextView numberView;
    }
}
