/*
 * Adapts a list of QunItem to rows that show each item's name and icon. getView inflates the
 * checkbox-select row layout only when no recycled view is given, caches its child views in a
 * ViewHolder stored as the view's tag, and then bindItem fills the name and icon. bindItem also
 * hides the member icon, open icon and count on every row, and the checkbox is hidden once when
 * the row is created.
 */
package com.drarotix.qun.activity.qun.aiattend.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.QunItem;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public class QunAdapter extends XnwBaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up on the next redraw.
     */
    private final List<QunItem> items;

    public QunAdapter(Context context, List<QunItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields null instead of throwing; getView relies on this to skip
        // binding.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so layout params on the XML root are not applied to the
            // row.
            View view = inflater.inflate(R.layout.item_qun_group_checkbox_select, null);
            BaseActivity.fitFontSize(view, null);
            holder.cbSelect = view.findViewById(R.id.cb_qun_select);
            holder.qunIcon = view.findViewById(R.id.iv_qun_icon);
            holder.memberIcon = view.findViewById(R.id.iv_member_icon);
            holder.nameView = view.findViewById(R.id.tv_qun_name);
            holder.countView = view.findViewById(R.id.tv_selecter_count);
            holder.openIcon = view.findViewById(R.id.iv_qun_open);
            view.setTag(holder);
            // The checkbox is hidden and made non-clickable only here, at creation; bindItem never
            // touches it, so recycled rows keep it hidden.
            holder.cbSelect.setVisibility(View.GONE);
            holder.cbSelect.setClickable(false);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QunItem item = (QunItem) getItem(position);
        if (item == null) {
            // With no item, the row is returned without binding and keeps whatever content it
            // already had.
            return convertView;
        }

        bindItem(holder, item);

        return convertView;
    }

    private void bindItem(@NonNull ViewHolder holder, @NonNull QunItem item) {
        holder.nameView.setText(item.name);
        // Loads the item's icon, with icon_lava1_blue as the fallback drawable.
        holder.qunIcon.setPicture(item.icon, R.drawable.icon_lava1_blue);
        holder.qunIcon.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the member icon's space in the layout, unlike the GONE views below.
        holder.memberIcon.setVisibility(View.INVISIBLE);
        holder.openIcon.setVisibility(View.GONE);
        holder.countView.setVisibility(View.GONE);
    }

    public static class ViewHolder {
        public CheckBox cbSelect;
        AsyncImageView qunIcon;
        AsyncImageView memberIcon;
        ImageView openIcon;
        TextView nameView;
        TextView countView;
    }
}
