/*
 * Builds the rows of an adapter in which each entry is an EvaluationCategory. Each row shows the
 * category's name as a header and, beneath it, one inflated child row per EvaluationItem. Every
 * child row carries its item as the view tag and shares the single click listener passed in by the
 * caller. setItemBackground picks a single, top, middle or bottom background from the child's
 * place in its category.
 */
package com.drarotix.qun.activity.qun.evaluation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCategory;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

public final class EvaluationAdapter extends XnwBaseAdapter {

    /**
     * May be null, in which case the adapter reports zero rows. Entries are cast to
     * EvaluationCategory in getView, so any other type throws there.
     */
    private final List items;
    private final View.OnClickListener itemClickListener;

    public EvaluationAdapter( List items, View.OnClickListener itemClickListener) {
        super();
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            // Only reached when items is null, which getCount already reports as zero rows.
            return new EvaluationCategory();
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so child rows are
        // never appended a second time to a recycled layout.
        convertView = View.inflate(parent.getContext(), R.layout.layout_evaluation_category, null);
        EvaluationCategory category = (EvaluationCategory) getItem(position);
        TextView tvName = convertView.findViewById(R.id.name);
        tvName.setText(category.getName());

        LinearLayout linearLayout = convertView.findViewById(R.id.child_layout);
        for (int i = 0; i < category.getItems().size(); i++) {
            EvaluationItem item = (EvaluationItem) category.getItems().get(i);
            View v = View.inflate(parent.getContext(), R.layout.layout_evaluation_item, null);
            setItemBackground(v, category.getItems().size(), i);
            // Each child row keeps its item as the tag, because one listener instance serves every
            // row of every category.
            v.setTag(item);
            v.setOnClickListener(itemClickListener);
            TextView itemName = v.findViewById(R.id.tv_name);
            itemName.setText(((EvaluationItem) category.getItems().get(i)).getName());
            linearLayout.addView(v);
        }

        BaseActivityUtils.applyFontScale(convertView, null);
        return convertView;
    }

    private void setItemBackground(View v, int size, int position) {
        // The single case is tested first because a one-item category also has position 0 and
        // would otherwise get the top background. With size 3, positions 0, 1 and 2 get top,
        // middle and bottom.
        if (size == 1) {
            //唯一
            v.setBackgroundResource(R.drawable.my_set_item_single_selector);
        } else if (position == 0) {
            // 第一个
            v.setBackgroundResource(R.drawable.my_set_item_top_selector);
        } else if (position == size - 1) {
            // 最后一个
            v.setBackgroundResource(R.drawable.my_set_item_bottom_selector);
        } else {
            // 中间的
            v.setBackgroundResource(R.drawable.my_set_item_middle_selector);
        }
    }

}
