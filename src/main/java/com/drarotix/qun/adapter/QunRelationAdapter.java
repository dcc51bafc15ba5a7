/*
 * Shows a list of AdviceGroup entries as rows with the group icon, a verified badge, an optional
 * parent name, the group name and the last content. Rows are recycled through a ViewHolder kept in
 * the view's tag. The pin icon, notice count and date are hidden once when a row is inflated and
 * are not set again on bind. The row background switches to a gray selector when grayStyle is 1,
 * and headerLayout's tag carries the bound position.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.AdviceGroup;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

/**
 * The list is held as given; getCount and getItem read it directly.
 */
public final class QunRelationAdapter extends XnwBaseAdapter {

    private final Context context;
    private final List groups;
    private final int mode = 1;
    
    private static class ViewHolder {
        RelativeLayout headerLayout;
        AsyncImageView groupIcon;
        ImageView topIcon;
        ImageView vBlueIcon;
        TextView noticeCountText;
        TextView dateText;
        TextView fatherNameText;
        TextView sonNameText;
        TextView lastText;
    }

    public QunRelationAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        if (row == null) {
            row = View.inflate(context, R.layout.item_qun_relation_search, null);
            holder = new ViewHolder();
            holder.headerLayout = row.findViewById(R.id.rl_group_single_header);
            holder.groupIcon = row.findViewById(R.id.aiv_group_icon);
            holder.topIcon = row.findViewById(R.id.iv_item_single_istop);
            holder.vBlueIcon = row.findViewById(R.id.iv_v_blue);
            holder.noticeCountText = row.findViewById(R.id.tv_notice_count);
            holder.dateText = row.findViewById(R.id.tv_item_home_group_date);
            holder.fatherNameText = row.findViewById(R.id.tv_item_group_name_father);
            holder.sonNameText = row.findViewById(R.id.tv_item_group_name_son);
            holder.lastText = row.findViewById(R.id.tv_item_group_last);
            row.setTag(holder);

            // Set only at inflation; getView never changes these three again, so recycled rows
            // keep them hidden.
            holder.topIcon.setVisibility(View.INVISIBLE);
            holder.noticeCountText.setVisibility(View.INVISIBLE);
            holder.dateText.setVisibility(View.INVISIBLE);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        AdviceGroup group = (AdviceGroup) groups.get(position);
        // A null entry returns the row unbound, showing whatever it showed before.
        if (group == null) {
            return row;
        }
        // grayStyle 1 picks the gray selector; any other value picks the normal one.
        int background = group.grayStyle == 1 ? R.drawable.selector_home_item_gray_middle
                : R.drawable.selector_home_item_middle;

        // The background goes on headerLayout's parent rather than on headerLayout; the cast
        // requires that parent to be a View.
        ViewParent vpTmep = holder.headerLayout.getParent();
        ((View) vpTmep).setBackgroundResource(background);
        holder.groupIcon.setImageUrl(group.icon, R.drawable.icon_lava1_blue);
        // verified 0 hides the badge; any other value shows it.
        holder.vBlueIcon.setVisibility(group.verified == 0 ? View.GONE : View.VISIBLE);
        holder.fatherNameText.setText(group.parentName);
        // A null or empty parent name hides that line, so the group name stands alone.
        holder.fatherNameText.setVisibility(TextUtils.isEmpty(group.parentName) ? View.GONE : View.VISIBLE);
        holder.sonNameText.setText(group.name);
        holder.lastText.setText(group.lastContent);

        // Records the position so code holding the header view can map it back to its group.
        holder.headerLayout.setTag(position);

        return row;
    }

    @Override
    public int getCount() {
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

}
