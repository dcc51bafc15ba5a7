/*
 * Lays out recommended groups as a grid inside a list by packing several group cells side by side
 * in each list row. getCount turns the group count into a row count. getView fills each row's
 * cells from the matching slice of the group list and hides the leftover cells. A click on a cell
 * opens the group stored in that cell's holder.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.AdviceGroup;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

@SuppressLint("InflateParams")
public final class HomeGroupAdapter extends XnwBaseAdapter implements View.OnClickListener {

    /** Groups shown side by side in one list row. */
    private static final int COLUMNS = 3;

    private final List<AdviceGroup> groups;
    private final Context context;
    /**
     * Cells per row; it starts at COLUMNS.
     */
    private int columns;

    public HomeGroupAdapter(Context context, List<AdviceGroup> groups) {
        this.context = context;
        this.groups = groups;
        this.columns = COLUMNS;
    }

    /** Groups per row; set before the list shows the adapter (rows made earlier keep their cells). */
    public void setColumnCount(int columns) {
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still appears: 7 groups in 3 columns give 3 rows.
        if (groups == null || groups.size() == 0) {
            return 0;
        } else {
            if (groups.size() % columns != 0) { // 如果不能整除，就得行 +1 才能放下
                return groups.size() / columns + 1;
            } else {
                return groups.size() / columns;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view gets one equally weighted cell per column, each with its own holder and
        // this adapter as click listener; reused rows keep their cells.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qun_recommended_root, null);
            for (int i = 0; i < columns; i++) {
                View child = LayoutInflater.from(context).inflate(
                        R.layout.item_home_group_grid, null);
                LinearLayout layout = (LinearLayout) convertView;
                layout.addView(child);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Weight 1 on every cell splits the row width evenly among them.
                lp.weight = 1;
                child.setLayoutParams(lp);
                child.setOnClickListener(this);

                holder = new ViewHolder();
                holder.icon = child.findViewById(R.id.aiv_group_icon);
                holder.nameView = child.findViewById(R.id.tv_item_group_name_son);
                holder.verifiedView = child.findViewById(R.id.iv_v_blue);
                child.setTag(holder);
            }
        }
        LinearLayout layout = (LinearLayout) convertView;
        // 填充内容
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            holder = (ViewHolder) child.getTag();
            // The index uses the row's actual cell count: with 3 cells, row 2 cell 1 reads group
            // 7.
            int index = position * layout.getChildCount() + i;
            if (index < groups.size()) {
                AdviceGroup group = groups.get(index);
                holder.group = group;
                holder.icon.setPicture(group.icon, R.drawable.icon_lava1_blue);
                holder.nameView.setText(group.name);
                holder.verifiedView.setVisibility(group.verified != 0 ? View.VISIBLE : View.GONE);
                child.setVisibility(View.VISIBLE);
            } else {
                // Clearing the holder's group makes a tap on a blank cell do nothing; INVISIBLE
                // rather than GONE keeps the remaining cells at their normal width.
                holder.group = null;
                child.setVisibility(View.INVISIBLE); // 显示不可见
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Opens the group stored by the latest binding, by its id.
        ViewHolder holder = (ViewHolder) v.getTag();
        AdviceGroup item = holder.group;
        if (item != null) {
            StartActivityUtils.jumpQunByName(context, item.id);
        }
    }

    /**
     * Per-cell holder; group is the item currently bound, or null for an empty slot.
     */
    private final class ViewHolder {

        AdviceGroup group;
        AsyncImageView icon;
        TextView nameView;
        ImageView verifiedView;
    }
}
