/*
 * Binds ItemSelectedInfo entries to rows that show a title and a count, reusing inflated rows
 * through a ViewHolder kept in the view tag. A missing or empty list yields zero rows, and getItem
 * then returns null.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.List;

public final class MemberSelection4IdentificationSchoolQunAdapter extends XnwBaseAdapter {
    private List<ItemSelectedInfo> items;
    private Context context;

    public MemberSelection4IdentificationSchoolQunAdapter(Context context, List<ItemSelectedInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (T.isNotEmptyList(items)) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (!T.isNotEmptyList(items)) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout attributes of the XML root are not applied;
            // setupView runs once for each new row.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_shortcut, null);
            BaseActivityUtils.setupView(convertView, null);
            holder = new ViewHolder();
            holder.selectionType = convertView.findViewById(R.id.tv_selection_type);
            holder.memberNumber = convertView.findViewById(R.id.tv_member_selection_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The count text is set even when it is negative: a count of -1 still writes "-1" before
        // the row hides it, and INVISIBLE keeps the space it takes.
        holder.memberNumber.setText(String.valueOf(((ItemSelectedInfo) getItem(position)).getCount()));
        // 人数为负时不显示
        if (((ItemSelectedInfo) getItem(position)).getCount() < 0) {
            holder.memberNumber.setVisibility(View.INVISIBLE);
        } else {
            // The reset is needed because a recycled row may still be hidden from an earlier
            // negative count.
            holder.memberNumber.setVisibility(View.VISIBLE);
        }
        holder.selectionType.setText(((ItemSelectedInfo) getItem(position)).getTitle());

        return convertView;
    }

    public static class ViewHolder {
        TextView memberNumber;
        TextView selectionType;
    }
}
