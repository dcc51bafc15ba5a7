/*
 * Feeds the two-level list on the notice SMS screen: each entry of groups is itself a List of
 * QunItem. Group position 0 is drawn as the receiving header, and any other position is drawn as
 * the muted header with an explanation line. Child rows show each qun's icon and name and reuse
 * recycled views through ChildViewHolder. The adapter keeps the caller's groups reference, so it
 * always reads whatever the activity last put there.
 */
package com.drarotix.qun.activity.set.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class NoticeSmsAdapter extends BaseExpandableListAdapter {
    private final List groups;

    private final Context context;

    public NoticeSmsAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public QunItem getChild(int groupPosition, int childPosition) {
        // Both casts assume each group is a List holding QunItem objects.
        List list = getGroup(groupPosition);
        return (QunItem) list.get(childPosition);
    }

    @Override
    public List getGroup(int groupPosition) {
        return (List) groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds is false, so a qun keeps no id when it moves
        // between groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        // The two child views are looked up only for a newly inflated row; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = BaseActivityUtils.inflateWithFontScale(context,
                    R.layout.set_qun_msg_item1, null);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.nameView = convertView.findViewById(R.id.name_txt);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final QunItem item = getChild(groupPosition, childPosition);
        holder.iconView.setPicture(item.getIcon());
        holder.nameView.setText(item.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List list = getGroup(groupPosition);
        return list.size();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Group views are inflated anew on each call and convertView is not used; position 0 and
        // every other position use different layouts.
        if (groupPosition == 0) {
            View view = BaseActivityUtils.inflateWithFontScale(context, R.layout.set_qun_msg_item2,
                    null);
            TextView title = view.findViewById(R.id.title_txt);
            title.setText(context.getResources().getString(R.string.receive_notice_sms_qun));
            return view;
        } else {
            View view = BaseActivityUtils.inflateWithFontScale(context, R.layout.set_qun_msg_item3,
                    null);
            TextView title = view.findViewById(R.id.title_txt);
            TextView content = view.findViewById(R.id.content_txt);
            title.setText(context.getResources().getString(R.string.not_receive_notice_sms_qun));
            content.setText(context.getResources().getString(R.string.notice_sms_set_txt));
            return view;
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the activity's onChildClick to be called.
        return true;
    }

    class ChildViewHolder {
        AsyncImageView iconView;
        TextView nameView;
    }
}
