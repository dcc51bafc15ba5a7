/*
 * Feeds an expandable list with a two-level set of labels: each top-level QunLabelData is a group
 * row and the entries of its children list are the child rows. A group row with children shows an
 * open or closed arrow, while a childless group row and every child row show a selection check
 * instead. Each row then picks between two divider views, the long grey line (baselineView2) and
 * baselineView1, from its place in the list. The long line closes a block: a collapsed group, the
 * last child, a childless group followed by one with children, or the last group. The expanded and
 * selected states are read from the label objects themselves.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.drawer.OnSelectedListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CheckUtils;
import com.drarotix.qun.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public final class QunTagHighSelectAdapter extends BaseExpandableListAdapter implements OnSelectedListener {

    /**
     * Replaced by the constructor's list, so the adapter and the caller share one list and changes
     * show up after the next refresh; getGroupCount and getGroup tolerate it being null.
     */
    public List<QunLabelData> labelList = new ArrayList<QunLabelData>();
    private Context context;

    public QunTagHighSelectAdapter(Context ctx, List<QunLabelData> labels) {
        this.context = ctx;
        // The caller's list is stored as given, not copied.
        this.labelList = labels;
        DensityUtil.dip2px(ctx, 10.0F);
        DensityUtil.dip2px(context, 10.0F);
        DensityUtil.dip2px(context, 10.0F);
        DensityUtil.dip2px(context, 10.0F);
    }

    public List<QunLabelData> getLabelList() {
        return labelList;
    }

    @Override
    public boolean isChildSelectable(int groupPosition,
                                     int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // getGroup returns null past the end of the list, and the row is then returned as null.
        QunLabelData label = (QunLabelData) getGroup(groupPosition);
        if (label == null) {
            return null;
        }

        GroupViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateView(context, R.layout.qun_tag_select_group_item, null);
            holder = new GroupViewHolder();
            holder.groupNameLayout = convertView.findViewById(R.id.rl_group_name);
            holder.groupNameView = convertView.findViewById(R.id.tv_group_name);
            holder.expandIcon = convertView.findViewById(R.id.iv_Left_expand);
            holder.selectIcon = convertView.findViewById(R.id.iv_right_select);
            holder.baselineView1 = convertView.findViewById(R.id.v_baseline_group1);
            holder.baselineView2 = convertView.findViewById(R.id.v_baseline_group2);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        if (label.hasChildren()) {
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
            // The arrow follows the label's own expanded field, not the list widget's state, so
            // whoever expands or collapses a group has to update that field and refresh for the
            // icon to match.
            holder.expandIcon.setImageResource(label.expanded ? R.drawable.icon_qun_tag_sel_group_opened : R.drawable.icon_qun_tag_sel_group_closed);
            holder.groupNameView.setText(label.name);
        } else {
            holder.expandIcon.setVisibility(View.INVISIBLE);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setSelected(label.selected);
            holder.groupNameView.setText(label.name);
        }

        // An expanded group hides both lines because its children follow directly below it; a
        // collapsed group gets the long line.
        if (label.hasChildren()) {
            if (label.expanded) {
                if (holder.baselineView1.getVisibility() == View.VISIBLE) {
                    holder.baselineView1.setVisibility(View.GONE);
                }
                if (holder.baselineView2.getVisibility() == View.VISIBLE) {
                    holder.baselineView2.setVisibility(View.GONE);
                }
            } else {
                //长的灰色线
                if (holder.baselineView1.getVisibility() == View.VISIBLE) {
                    holder.baselineView1.setVisibility(View.GONE);
                }
                if (holder.baselineView2.getVisibility() != View.VISIBLE) {
                    holder.baselineView2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // getGroup gives null for the position one past the last group, so a null here usually
            // means this is the final row.
            QunLabelData labelNext = (QunLabelData) getGroup(groupPosition + 1);
            if (labelNext != null) {
                // A childless group followed by a group with children closes its run with the long
                // line; followed by another childless group it gets baselineView1 only.
                if (labelNext.hasChildren()) {
                    //长的灰色线
                    if (holder.baselineView1.getVisibility() == View.VISIBLE) {
                        holder.baselineView1.setVisibility(View.GONE);
                    }
                    if (holder.baselineView2.getVisibility() != View.VISIBLE) {
                        holder.baselineView2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.baselineView1.getVisibility() != View.VISIBLE) {
                        holder.baselineView1.setVisibility(View.VISIBLE);
                    }
                    if (holder.baselineView2.getVisibility() == View.VISIBLE) {
                        holder.baselineView2.setVisibility(View.GONE);
                    }
                }
            } else {
                // 最后一个展开的不一样
                if (groupPosition == getGroupCount() - 1) {
                    if (holder.baselineView1.getVisibility() == View.VISIBLE) {
                        holder.baselineView1.setVisibility(View.GONE);
                    }
                    if (holder.baselineView2.getVisibility() != View.VISIBLE) {
                        holder.baselineView2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.baselineView1.getVisibility() == View.VISIBLE) {
                        holder.baselineView1.setVisibility(View.GONE);
                    }
                    if (holder.baselineView2.getVisibility() == View.VISIBLE) {
                        holder.baselineView2.setVisibility(View.GONE);
                    }
                }
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        QunLabelData label = (QunLabelData) getChild(groupPosition,
                childPosition);
        if (label == null) {
            return null;
        }


        ChildViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateView(context, R.layout.qun_tag_select_child_item, null);
            holder = new ChildViewHolder();
            holder.groupNameView = convertView.findViewById(R.id.tv_group_name);
            holder.selectIcon = convertView.findViewById(R.id.iv_right_select);
            holder.baselineView1 = convertView.findViewById(R.id.v_baseline_child1);
            holder.baselineView2 = convertView.findViewById(R.id.v_baseline_child2);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.groupNameView.setText(label.name);
        holder.selectIcon.setSelected(label.selected);

        // Only the last child of the group gets the long line: for a group with 4 children,
        // position 3 == 4 - 1, while positions 0 to 2 get baselineView1.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            if (holder.baselineView1.getVisibility() == View.VISIBLE) {
                holder.baselineView1.setVisibility(View.GONE);
            }
            if (holder.baselineView2.getVisibility() != View.VISIBLE) {
                holder.baselineView2.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.baselineView1.getVisibility() != View.VISIBLE) {
                holder.baselineView1.setVisibility(View.VISIBLE);
            }
            if (holder.baselineView2.getVisibility() == View.VISIBLE) {
                holder.baselineView2.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Child ids are unique within their group; the list combines them with the group id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty or null list returns 0 before indexing; otherwise groupPosition has to be a
        // valid index, or List.get throws.
        if (getGroupCount() == 0) {
            return 0;
        }
        return labelList.get(groupPosition).getChildCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Positions at or past the end give null instead of throwing, which the look-ahead in
        // getGroupView relies on.
        if (labelList != null && groupPosition < labelList.size()) {
            return labelList.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        if (labelList == null) {
            return 0;
        }
        return labelList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply positions, so they change whenever the list is reordered.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the list is empty or the group has no children; a childPosition beyond
        // the children list still throws from List.get.
        if (CheckUtils.isNotEmpty(labelList)
                && CheckUtils.isNotEmpty(labelList.get(groupPosition).children)) {
            return labelList.get(groupPosition).children.get(childPosition);
        }
        return null;
    }

    /**
     * Caches the view lookups of one group row in its tag so recycled rows skip findViewById.
     */
    public final class GroupViewHolder {
        private RelativeLayout groupNameLayout;
        private TextView groupNameView;
        private ImageView expandIcon;
        private ImageView selectIcon;
        private View baselineView1;
        private View baselineView2;
    }

    public final class ChildViewHolder {
        private TextView groupNameView;
        private ImageView selectIcon;
        private View baselineView1;
        private View baselineView2;
    }
}
