/*
 * Lists friend circles (GroupInfo) as rows with a coloured swatch, the circle's name, a check mark
 * and a divider. The check is shown on each row whose name equals the string last given to
 * setSelectedId, and the divider is hidden on the last row.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

public final class SelectFriendCircleAdapter extends XnwBaseAdapter {

    private final Context context;
    private final List<GroupInfo> groups;
    /**
     * Null until setSelectedId is called; until then the equals call in getView throws, is caught,
     * and leaves every row unchecked.
     */
    private String selectedGroupName;

    public SelectFriendCircleAdapter(Context context, List<GroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * The group to check. Callers pass the "in_group" extra, which the screens that open the
     * picker fill with the group's name, so it is compared with the names.
     */
    public void setSelectedId(String selected) {
        this.selectedGroupName = selected;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null.
        return groups.size();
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
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateView(context,
                    R.layout.item_group_friend, null);
            holder = new ViewHolder();
            holder.colorView = (TextView) convertView
                    .findViewById(R.id.tv_color);
            holder.groupNameView = (TextView) convertView
                    .findViewById(R.id.tv_group);
            holder.checkedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_choosed);
            holder.dividerLine = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The swatch background must be a GradientDrawable, or this cast throws. A colour string
        // that Color.parseColor rejects, or a null one, leaves the swatch transparent.
        GradientDrawable solidColorDraw = (GradientDrawable) holder.colorView
                .getBackground();
        try {
            solidColorDraw.setColor(Color.parseColor(groups.get(position)
                    .getColor()));
        } catch (Exception e) {
            if (solidColorDraw != null) {
                solidColorDraw.setColor(Color.TRANSPARENT);
            }
        }

        GroupInfo info = groups.get(position);
        boolean isChecked = false;

        // A NullPointerException here, from a null selection or a null GroupInfo entry, is printed
        // and leaves the row unchecked instead of failing.
        try {
            holder.groupNameView.setText(info.getName());
            // A circle with a null name is never checked, because equals(null) is false.
            isChecked = selectedGroupName
                    .equals(info.getName());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        holder.checkedIcon.setVisibility(isChecked ? View.VISIBLE
                : View.INVISIBLE);
        // Hides the divider on the last row only: with 5 circles, position 4 satisfies 4 >= 5 - 1.
        holder.dividerLine
                .setVisibility(position >= getCount() - 1 ? View.INVISIBLE
                        : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView colorView;
        TextView groupNameView;
        ImageView checkedIcon;
        View dividerLine;
    }
}
