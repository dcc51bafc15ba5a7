/*
 * Lists groups for a group-management screen, each row with a name and a delete button, and
 * previews a drag reorder while it is in progress. setDragPosition records the drag's start and
 * target. getView then hides the target row and shifts the rows in between by one to show where
 * items would land, and resetDrag ends the preview. Clicks on a row's name or delete button go
 * back to the owning activity with the group stored in the view's tag. A null group stands for an
 * add entry.
 */
package com.drarotix.qun.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.set.QunTeamManagerActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

public final class TeamManagerAdapter extends XnwBaseAdapter implements View.OnClickListener {
    private final QunTeamManagerActivity activity;
    /**
     * dragTo and dragFrom are both -1 when no drag is in progress, which turns off the row
     * shifting in getView.
     */
    private int dragTo;
    private int dragFrom;
    private final ArrayList groups;

    public TeamManagerAdapter(QunTeamManagerActivity context, ArrayList groups) {
        activity = context;
        this.groups = groups;
        resetDrag();
    }

    public void setDragPosition(int from, int to) {
        // dragFrom keeps the drag's start across moves: after (2,4), a call (4,5) starts from the
        // last target, so dragFrom stays 2 and only dragTo becomes 5.
        if (dragTo != from) {
            dragFrom = from;
        }
        // 不能越界
        dragTo = Math.min(to, getCount() - 1);
        ValueUtil.logWarning(this, "from " + dragFrom + " to " + dragTo);
        notifyDataSetChanged();
    }

    public void resetDrag() {
        dragTo = dragFrom = -1;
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

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = BaseActivityUtils.inflateWithFontScale(activity, R.layout.item_group_manager, null);
            holder = new ViewHolder();
            holder.groupName = view.findViewById(R.id.tv_group);
            holder.deleteButton = view.findViewById(R.id.iv_delete);
            holder.container = (View) holder.groupName.getParent();
            view.setTag(holder);

            // Listeners are attached once at inflation; each bind updates the tags, so onClick
            // reads the group currently shown.
            holder.groupName.setOnClickListener(this);
            holder.deleteButton.setOnClickListener(this);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 被取代的位置，设为不可见
        holder.container.setVisibility(dragTo >= 0 && dragTo == position ? View.INVISIBLE : View.VISIBLE);

        // 实际被取代的位置
        int actualPos = position;
        // Rows between the start and the target show their neighbour: dragging 1 to 3 makes
        // positions 1 and 2 show items 2 and 3; dragging 4 to 1 makes positions 2, 3 and 4 show
        // items 1, 2 and 3.
        if (dragFrom >= 0) {
            if (dragFrom < dragTo && position >= dragFrom && position < dragTo) {
                actualPos = position + 1;
            } else if (dragFrom > dragTo && position <= dragFrom && position > dragTo) {
                actualPos = position - 1;
            }
        }
        // 不可越界
        if (actualPos >= groups.size()) {
            actualPos = groups.size() - 1;
        }

        final GroupInfo group = (GroupInfo) groups.get(actualPos);
        // A null entry hides the delete button and shows an empty name; tapping that name opens
        // the add dialog.
        holder.deleteButton.setVisibility(group == null ? View.GONE : View.VISIBLE);
        holder.deleteButton.setTag(group);
        holder.groupName.setTag(group);
        try {
            holder.groupName.setText(group != null ? group.getName() : "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the group bound in the last getView call, or null for an add entry.
        final GroupInfo group = (GroupInfo) v.getTag();
        switch (v.getId()) {
            case R.id.tv_group:// 修改群分组或者添加群分组
                if (group == null) {
                    activity.showAddGroupDialog();
                } else {
                    activity.showModifyGroupDialog(group);
                }
                break;
            case R.id.iv_delete:// 删除群分组
                // A null group opens the add dialog from the delete button as well.
                if (group == null) {
                    activity.showAddGroupDialog();
                } else {
                    activity.showRemoveGroupDialog(group.getName());
                }
                break;
        }
    }

    class ViewHolder {
        TextView groupName;
        ImageView deleteButton;
        View container;
    }
}
