package com.drarotix.qun.activity.qun.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.drawer.OnSelectedListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.List;

/**
 * Expandable adapter for picking qun labels. Groups with children expand, and groups without
 * children are selectable themselves.
 */
public final class QunTagSelectExAdapter extends BaseExpandableListAdapter implements OnSelectedListener {


    private Context context;
    public List<QunLabelData> labelGroups;

    public QunTagSelectExAdapter(Context context, List<QunLabelData> labelGroups) {
        this.context = context;
        this.labelGroups = labelGroups;
    }

    /** The labels of the group that the user may see, with their visible children. */
    public QunTagSelectExAdapter(Context context, QunLabelMgr labelMgr) {
        this(context, labelMgr.getVisibleLabels());
    }


    /**
     * Gets the data associated with the given child within the given group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which to get data) within the group
     * @return the data of the child, or null if there is none.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when there are no groups or the group has no children; getChildView then
        // returns null as well.
        if(T.isNotEmpty(labelGroups)){
            List<QunLabelData> children = labelGroups.get(groupPosition).children;
            if(T.isNotEmpty(children)){
                return children.get(childPosition);
            }
        }
        return null;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique within their group; the list combines them with the group id.
        return childPosition;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Gets a View that displays the given group. This View is only for the group--the Views for the
     * group's children will be fetched using {@link #getChildView}.
     *
     * @param groupPosition the position of the group for which the View is returned
     * @param isExpanded    whether the group is expanded or collapsed
     * @param convertView   the old view to reuse, if possible. You should check that this view is non-null and
     *                      of an appropriate type before using. If it is not possible to convert this view to display
     *                      the correct data, this method can create a new view. It is not guaranteed that the
     *                      convertView will have been previously created by
     *                      {@link #getGroupView(int, boolean, View, ViewGroup)}.
     * @param parent        the parent that this view will eventually be attached to. The view will not yet be
     *                      attached to the parent.
     * @return the View corresponding to the group at the specified position.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // getGroup returns null past the end of the list, and in that case no view is built.
        QunLabelData data = (QunLabelData)getGroup(groupPosition);
        if(null == data){
            return null;
        }
        GroupViewHolder groupViewHolder;
        if (null == convertView) {
            convertView = BaseActivityUtils.inflate(context,
                    R.layout.qun_tag_select_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.nameLayout = convertView.findViewById(R.id.rl_group_name);
            groupViewHolder.nameTxt = convertView.findViewById(R.id.tv_group_name);
            groupViewHolder.expandIcon = convertView.findViewById(R.id.iv_Left_expand);
            groupViewHolder.selectIcon = convertView.findViewById(R.id.iv_right_select);
            groupViewHolder.baseline1 = convertView.findViewById(R.id.v_baseline_group1);
            groupViewHolder.baseline2 = convertView.findViewById(R.id.v_baseline_group2);
            // 设置Tag这样能加快view显示的速度
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        if(data.hasChildren()){
            groupViewHolder.expandIcon.setVisibility(View.VISIBLE);
            groupViewHolder.selectIcon.setVisibility(View.GONE);
            groupViewHolder.expandIcon.setImageResource(data.expanded?R.drawable.icon_qun_tag_sel_group_opened:R.drawable.icon_qun_tag_sel_group_closed);
            groupViewHolder.nameTxt.setText(data.name);
        }else{
            groupViewHolder.expandIcon.setVisibility(View.INVISIBLE);
            groupViewHolder.selectIcon.setVisibility(View.VISIBLE);
            groupViewHolder.selectIcon.setSelected(data.selected);
            groupViewHolder.nameTxt.setText(data.name);
        }
        // Chooses between two divider lines. baseline1 is shown only between two childless groups.
        // baseline2 is shown under a collapsed parent group, before a parent group, and under the
        // last group.
        if(data.hasChildren()){
            if(data.expanded){
                if(groupViewHolder.baseline1.getVisibility()==View.VISIBLE){
                    groupViewHolder.baseline1.setVisibility(View.GONE);
                }
                if(groupViewHolder.baseline2.getVisibility()==View.VISIBLE){
                    groupViewHolder.baseline2.setVisibility(View.GONE);
                }
            }else{
                if(groupViewHolder.baseline1.getVisibility()==View.VISIBLE){
                    groupViewHolder.baseline1.setVisibility(View.GONE);
                }
                if(groupViewHolder.baseline2.getVisibility()!=View.VISIBLE){
                    groupViewHolder.baseline2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Looks one group ahead; getGroup returns null past the end, which leads into the
            // last-group branch.
            QunLabelData nextData = (QunLabelData)getGroup(groupPosition+1);
            if (nextData != null) {
                if(nextData.hasChildren()){
                    if(groupViewHolder.baseline1.getVisibility()==View.VISIBLE){
                        groupViewHolder.baseline1.setVisibility(View.GONE);
                    }
                    if(groupViewHolder.baseline2.getVisibility()!=View.VISIBLE){
                        groupViewHolder.baseline2.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(groupViewHolder.baseline1.getVisibility()!=View.VISIBLE){
                        groupViewHolder.baseline1.setVisibility(View.VISIBLE);
                    }
                    if(groupViewHolder.baseline2.getVisibility()==View.VISIBLE){
                        groupViewHolder.baseline2.setVisibility(View.GONE);
                    }
                }
            } else {
                // nextData is null only when this is the last group or the next entry is null.
                // Only the last group gets the bottom line.
                if(groupPosition == getGroupCount()-1){
                    if(groupViewHolder.baseline1.getVisibility()==View.VISIBLE){
                        groupViewHolder.baseline1.setVisibility(View.GONE);
                    }
                    if(groupViewHolder.baseline2.getVisibility()!=View.VISIBLE){
                        groupViewHolder.baseline2.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(groupViewHolder.baseline1.getVisibility()==View.VISIBLE){
                        groupViewHolder.baseline1.setVisibility(View.GONE);
                    }
                    if(groupViewHolder.baseline2.getVisibility()==View.VISIBLE){
                        groupViewHolder.baseline2.setVisibility(View.GONE);
                    }
                }

            }
        }
        return convertView;
    }


    /**
     * Gets the ID for the group at the given position.
     *
     * @param groupPosition the position of the group for which the ID is wanted
     * @return the ID associated with the group
     */
    @Override
    public long getGroupId(int groupPosition) {
        // The group id is just its position, so ids change whenever the list is reordered.
        return groupPosition;
    }


    @Override
    public int getGroupCount() {
        return labelGroups == null ? 0 : labelGroups.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Gets the number of children in a specified group.
     *
     * @param groupPosition the position of the group for which the children count should be
     *                      returned
     * @return the children count in the specified group
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against a null or empty list before indexing.
        if (getGroupCount() == 0) {
            return 0;
        }
        return labelGroups.get(groupPosition).getChildCount();
    }

    /**
     * Gets the data associated with the given group.
     *
     * @param groupPosition the position of the group
     * @return the data child for the specified group
     */
    @Override
    public Object getGroup(int groupPosition) {
        if(null != labelGroups && groupPosition < labelGroups.size()){
            return labelGroups.get(groupPosition);
        }
        return null;
    }


    /**
     * Gets a View that displays the data for the given child within the given group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which the View is returned) within the
     *                      group
     * @param isLastChild   Whether the child is the last child within the group
     * @param convertView   the old view to reuse, if possible. You should check that this view is non-null and
     *                      of an appropriate type before using. If it is not possible to convert this view to display
     *                      the correct data, this method can create a new view. It is not guaranteed that the
     *                      convertView will have been previously created by
     *                      {@link #getChildView(int, int, boolean, View, ViewGroup)}.
     * @param parent        the parent that this view will eventually be attached to. The view will not yet be
     *                      attached to the parent.
     * @return the View corresponding to the child at the specified position.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        QunLabelData data = (QunLabelData)getChild(groupPosition, childPosition);
        if (data == null) {
            return null;
        }
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflate(context, R.layout.qun_tag_select_child_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.nameTxt = convertView.findViewById(R.id.tv_group_name);
            childViewHolder.selectIcon = convertView.findViewById(R.id.iv_right_select);
            childViewHolder.baseline1 = convertView.findViewById(R.id.v_baseline_child1);
            childViewHolder.baseline2 = convertView.findViewById(R.id.v_baseline_child2);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }
        childViewHolder.nameTxt.setText(data.name);
        childViewHolder.selectIcon.setSelected(data.selected);

        // The last child of a group gets the bottom line baseline2, and every other child gets the
        // inner line baseline1.
        if (childPosition == getChildrenCount(groupPosition)-1) {
            if(childViewHolder.baseline1.getVisibility()==View.VISIBLE){
                childViewHolder.baseline1.setVisibility(View.GONE);
            }
            if(childViewHolder.baseline2.getVisibility()!=View.VISIBLE){
                childViewHolder.baseline2.setVisibility(View.VISIBLE);
            }
        } else {
            if(childViewHolder.baseline1.getVisibility()!=View.VISIBLE){
                childViewHolder.baseline1.setVisibility(View.VISIBLE);
            }
            if(childViewHolder.baseline2.getVisibility()==View.VISIBLE){
                childViewHolder.baseline2.setVisibility(View.GONE);
            }
        }
        return convertView;
    }



    public final class GroupViewHolder{
        private TextView nameTxt;
        private RelativeLayout nameLayout;
        private ImageView selectIcon;
        private ImageView expandIcon;
        private View baseline1;
        private View baseline2;
    }
    public final class ChildViewHolder {
        private TextView nameTxt;
        private ImageView selectIcon;
        private View baseline1;
        private View baseline2;
    }
}
