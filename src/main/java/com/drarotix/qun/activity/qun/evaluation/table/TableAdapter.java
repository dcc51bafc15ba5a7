/*
 * Binds each TableItem in a list owned by the calling activity to a recycled row that shows the
 * sender's avatar, a sender label, the item's name and its import time. The list is held by
 * reference, so the activity changes it and then calls notifyDataSetChanged to redraw. Each row
 * view is inflated once, and its child views are cached in a ViewHolder stored as the view tag, so
 * a recycled row only has its data rebound.
 */
package com.drarotix.qun.activity.qun.evaluation.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

public final class TableAdapter extends XnwBaseAdapter {
    /**
     * This is the same list instance the activity fills, and every element must be a TableItem or
     * the cast in getView fails.
     */
    private final ArrayList items;

    public TableAdapter(ArrayList list) {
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
            view = View.inflate(viewGroup.getContext(), R.layout.layout_evaluation_table_item2, null);
            holder = new ViewHolder();
            holder.avatar = view.findViewById(R.id.avatar);
            holder.nickName = view.findViewById(R.id.nick_name);
            holder.title = view.findViewById(R.id.title);
            holder.name = view.findViewById(R.id.name);
            holder.date = view.findViewById(R.id.date);
            view.setTag(holder);
            BaseActivityUtils.applyFontScale(view, null);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TableItem tableItem = (TableItem) items.get(i);
        holder.avatar.setPicture(tableItem.getIcon());
        // When the sender's nickname and account match, only one is shown; otherwise they are
        // joined as "nickname@account".
        if (tableItem.getAccount().equals(tableItem.getNickName())) {
            holder.nickName.setText(tableItem.getNickName());
        } else {
            holder.nickName.setText(tableItem.getNickName() + "@" + tableItem.getAccount());
        }
        holder.title.setText(tableItem.getName());
        // Both title and name show the item's name. Below, the import time must parse as a long;
        // for example, "120" seconds becomes 120000 ms before TimeUtil formats it.
        holder.name.setText(tableItem.getName());
        // import time is in seconds
        holder.date.setText(TimeUtil.formatDateTime(Long.valueOf(tableItem.getImportTime()).longValue() * 1000));
        return view;
    }

    class ViewHolder {
        AsyncImageView avatar;
        TextView nickName;
        TextView title;
        TextView name;
        TextView date;
    }
}
