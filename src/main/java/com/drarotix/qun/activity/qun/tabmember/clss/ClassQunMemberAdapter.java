/*
 * Shows a class group's members as a RecyclerView list built from memberMap. Section keys become
 * collapsible headers with their member JSONObjects below them, key -2 adds members with no
 * header, and key -1 becomes a "no member info" row. rebuildItems flattens the map into
 * displayItems, which every count, view-type and bind call reads. Toggling a header inserts or
 * removes that section's members in place and notifies the matching range. Tapping a member runs
 * MemberInfoTask, whose result reaches workflowListener and opens a member card with management
 * rights worked out from the group type and the viewer's QunPermission.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.members.QunCardUtil;
import com.drarotix.qun.activity.qun.tabmember.Section;
import com.drarotix.qun.activity.qun.tabmember.task.MemberInfoTask;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class ClassQunMemberAdapter extends XnwRecyclerAdapter {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; typeSection
     * is never tested there, so it reaches the final else branch and gets the section layout.
     */
    private final int typeSection = 1;
    private final int typeGrid = 2;
    private final int typeList = 3;
    private final int typeNoInfo = 4;

    private final Context context;
    private final long qunId;
    private final QunPermission permission;
    /**
     * Not final because setQunType can change it later; it decides isSpecialQun and is passed on
     * to the member card.
     */
    private int qunType;
    ArrayMap memberMap;
    private final ArrayList cachedItems = new ArrayList();
    /**
     * Flattened rows in display order (Section headers, member JSONObjects and the Integer -1
     * placeholder), rebuilt by rebuildItems and edited in place by updateSectionItems.
     */
    private final ArrayList displayItems = new ArrayList();
    private boolean enabled;
    /**
     * Holds the tapped member until the MemberInfoTask result arrives, then is replaced by that
     * result's member_info object.
     */
    private JSONObject memberInfo;

    public ClassQunMemberAdapter(Context context, QunPermission permission, int qunType, long qunId, ArrayMap memberMap) {
        this.context = context;
        this.qunId = qunId;
        this.permission = permission;
        this.qunType = qunType;
        this.memberMap = memberMap;
        // The list is filled here, so the adapter has rows before the first layout without a
        // separate rebuildItems call.
        rebuildItems();
    }

    /**
     * Receives the MemberInfoTask result on the UI thread; a null result shows a toast instead of
     * opening the card.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            if (json != null) {
                memberInfo = json.optJSONObject("member_info");
                // Management is offered only in type-8 groups, and only when the viewer is admin,
                // teacher or may comment; in any other group type canManage is false whatever the
                // permission.
                final boolean canManage = isSpecialQun()
                        && (permission.isAdmin || permission.isTeacher || permission.canComment);
                // A missing forbid_speech reads as -1, so only an explicit 1 opens the card with
                // the member marked as muted; 0 and -1 both mean not muted.
                int forbid_speech = memberInfo.optInt("forbid_speech", -1);
                QunCardUtil.openQunCard(context, qunId, memberInfo, qunType, permission, canManage, 1 == forbid_speech, -1, null);
            } else {
                AppUtils.showToastRes(context, R.string.XNW_ModifyUserPhoneActivity_7, false);
            }
        }
    };

    private boolean isSpecialQun() {
        return this.qunType == 8;
    }

    /**
     * The range check makes out-of-bounds positions count as non-sections, so getItemViewType
     * falls through to its list default.
     */
    private boolean isSectionPosition(int position) {
        if (position >= 0 && position < displayItems.size()) {
            return displayItems.get(position) instanceof Section;
        }
        return false;
    }

    /**
     * Maps Section.getType() to a header string: types 1, 2 and 3 each have their own resource,
     * and any other value, such as 0 or 4, gets the generic str_other string.
     */
    private String getSectionTitle(int sectionNo) {
        switch (sectionNo) {
            case 1:
                return context.getResources().getString(R.string.XNW_NewUserTaskActivity_1);
            case 2:
                return context.getResources().getString(R.string.XNW_NewUserTaskActivity_3);
            case 3:
                return context.getResources().getString(R.string.XNW_NewUserTaskActivity_2);
            default:
                return context.getResources().getString(R.string.str_other);
        }
    }

    /**
     * Flips the expanded flag first, because updateSectionItems chooses between insert and remove
     * by reading the new state.
     */
    private void toggleSection(Section section, int position) {
        if (section != null) {
            section.setExpanded(!section.isExpanded());
            updateSectionItems(position, section);
        }
    }

    private void updateSectionItems(int position, Section section) {
        // A section with no list in memberMap is treated as empty, so toggling it changes only the
        // header state and notifies a zero-length range.
        ArrayList sectionItems = memberMap.get(section) != null ? (ArrayList) memberMap.get(section) : new ArrayList();
        int sectionItemCount = sectionItems.size();

        // 根据Section的展开状态更新列表项
        if (section.isExpanded()) {
            // Members go directly after the header: for a header at position 2 with 3 members,
            // rows 3 to 5 are inserted and later rows shift down by 3.
            displayItems.addAll(position + 1, sectionItems);
            notifyItemRangeInserted(position + 1, sectionItemCount);
            notifyItemRangeChanged(position + 1, getItemCount());
        } else {
            // Removal matches the section's member objects rather than computing indexes, so it
            // does not depend on the header position.
            displayItems.removeAll(sectionItems);
            notifyItemRangeRemoved(position + 1, sectionItemCount);
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    public void rebuildItems() {
        displayItems.clear();
        // Walks memberMap in its iteration order; for example, entries -2:[a,b], an expanded
        // section S:[c] and -1 give rows a, b, S, c, -1, while a collapsed S gives a, b, S, -1.
        for (Map.Entry entry : (Set<Map.Entry>) memberMap.entrySet()) {
            Object key = entry.getKey();
            // Members under -2 are listed with no header row; the instanceof test keeps Section
            // keys out of this branch.
            if (!(key instanceof Section) && key.equals(-2)) {
                displayItems.addAll(((Collection) entry.getValue()));
            } else if (key instanceof Section) {
                displayItems.add(key);
                // Collapsed sections and sections with a null list add only their header row.
                if (((Section) key).isExpanded() && entry.getValue() != null) {
                    displayItems.addAll(((Collection) entry.getValue()));
                }
            } else if (key.equals(-1)) {
                displayItems.add(key); //空view
            }
        }
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are checked first. An Integer -1 then becomes typeNoInfo, and every other
        // object, including member JSONObjects whose role is not 1, becomes typeList.
        if (isSectionPosition(position)) {
            return typeSection;
        } else if (0 <= position && position < displayItems.size()) {
            if (displayItems.get(position) instanceof JSONObject
                    && ((JSONObject) displayItems.get(position)).optInt("role") == 1) {
                // Role-1 entries (the head teachers the screen marks, and teachers) are grid cells,
                // as the screen's span lookup expects.
                return typeGrid;
            } else if (displayItems.get(position) instanceof Integer
                    && ((Integer) displayItems.get(position)).intValue() == -1) {
                return typeNoInfo;
            } else {
                return typeList;
            }
        }
        // Positions outside displayItems also default to the list type.
        return typeList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // Remembers which adapter position this holder last bound.
            sectionViewHolder.position = position;
            final Section section = (Section) displayItems.get(position);
            if (section != null) {
                // A count of -1 hides the number: a section with count -1 shows just its title,
                // while count 12 shows the title followed by "(12)".
                if (section.getCount() == -1) {
                    sectionViewHolder.tvSection.setText(getSectionTitle(section.getType()));
                } else {
                    sectionViewHolder.tvSection.setText(getSectionTitle(section.getType()) + "(" + section.getCount() + ")");
                }
                // Tapping the header row and flipping the toggle both call toggleSection with the
                // position captured at this bind.
                sectionViewHolder.llSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSection(section, position );
                    }
                });
                // The old listener is detached before setChecked, so restoring the checked state
                // on a recycled holder does not fire toggleSection and flip the section again.
                sectionViewHolder.toggle.setOnCheckedChangeListener(null);
                boolean isChecked = ((Section) displayItems.get(position)).isExpanded();
                sectionViewHolder.toggle.setChecked(isChecked);
                sectionViewHolder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 设置CheckedChanged监听器
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        toggleSection(section, position);
                    }
                });
            }
        } else if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.position = position;
            final JSONObject member = (JSONObject) displayItems.get(position);
            if (member != null) {
                listViewHolder.rlMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps the tapped member until the task's result replaces it in
                        // workflowListener.
                        memberInfo = member;
                        // Fetches full details for this member by group id and member id; context
                        // must be an Activity for the cast to succeed.
                        new MemberInfoTask("", false, (Activity) context, workflowListener,
                                String.valueOf(qunId), member.optString("id")).execute();
                    }
                });
                listViewHolder.ivIcon.setImageUrl(member.optString("icon"), R.drawable.user_default);
                listViewHolder.tvNick.setText(DisplayNameUtil.getDisplayName(member));

                String identity = member.optString("identity");
                // Badge order: an "owner" identity wins over "master", which wins over head
                // teacher; members with none of these get an INVISIBLE badge, which still takes
                // its layout space.
                if (com.drarotix.qun.utils.T.isNotEmpty(identity) && "owner".equals(identity)) {
                    listViewHolder.ivPermission.setImageResource(R.drawable.img_icon_qun_manager);
                    listViewHolder.ivPermission.setVisibility(View.VISIBLE);
                } else if (com.drarotix.qun.utils.T.isNotEmpty(identity) && "master".equals(identity)) {
                    listViewHolder.ivPermission.setImageResource(R.drawable.qun_manger_bg);
                    listViewHolder.ivPermission.setVisibility(View.VISIBLE);
                } else if (QunMemberUtil.isHeadTeacher(member)) {
                    listViewHolder.ivPermission.setImageResource(R.drawable.img_head_teacher);
                    listViewHolder.ivPermission.setVisibility(View.VISIBLE);
                } else {
                    listViewHolder.ivPermission.setVisibility(View.INVISIBLE);
                }
            }
        } else if (holder instanceof GrideViewHolder) {
            // Grid cells bind the same way as list rows: the same tap handling, icon, name and
            // badge order.
            GrideViewHolder grideViewHolder = (GrideViewHolder) holder;
            grideViewHolder.position = position;
            final JSONObject member = (JSONObject) displayItems.get(position);
            if (member != null) {
                grideViewHolder.rlMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        memberInfo = member;
                        new MemberInfoTask("", false, (Activity) context, workflowListener,
                                String.valueOf(qunId), member.optString("id")).execute();
                    }
                });
                grideViewHolder.ivIcon.setImageUrl(member.optString("icon"), R.drawable.user_default);
                grideViewHolder.tvNick.setText(DisplayNameUtil.getDisplayName(member));

                String identity = member.optString("identity");
                if (com.drarotix.qun.utils.T.isNotEmpty(identity) && "owner".equals(identity)) {
                    grideViewHolder.ivPermission.setImageResource(R.drawable.img_icon_qun_manager);
                    grideViewHolder.ivPermission.setVisibility(View.VISIBLE);
                } else if (com.drarotix.qun.utils.T.isNotEmpty(identity) && "master".equals(identity)) {
                    grideViewHolder.ivPermission.setImageResource(R.drawable.qun_manger_bg);
                    grideViewHolder.ivPermission.setVisibility(View.VISIBLE);
                } else if (QunMemberUtil.isHeadTeacher(member)) {
                    grideViewHolder.ivPermission.setImageResource(R.drawable.img_head_teacher);
                    grideViewHolder.ivPermission.setVisibility(View.VISIBLE);
                } else {
                    grideViewHolder.ivPermission.setVisibility(View.INVISIBLE);
                }
            }
        } else if (holder instanceof NoInfoViewHolder) {
            NoInfoViewHolder infoViewHolder = (NoInfoViewHolder) holder;
            // The placeholder row always shows the same no-member-info text; its displayItems
            // entry is only the -1 marker.
            infoViewHolder.tvInfo.setText(R.string.str_no_member_info);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Grid and list views are inflated without a parent, while the no-info view is inflated
        // against the parent without attaching to it.
        if (viewType == typeGrid) {
            View v = BaseActivityUtils.inflateWithFontScale(context, R.layout.qun_member_grid, null);
            return new GrideViewHolder(v);
        } else if (viewType == typeList) {
            View v = BaseActivityUtils.inflateWithFontScale(context, R.layout.qun_member_tab_item, null);
            return new ListViewHolder(v);
        } else if (viewType == typeNoInfo) {
            View v = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_no_info, parent, false);
            return new NoInfoViewHolder(v);
        } else {
            View v = BaseActivityUtils.inflateWithFontScale(context, R.layout.layout_section_expand, null);
            return new SectionViewHolder(v);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A change here still reaches later cards, since isSpecialQun and openQunCard read qunType
     * only when a result arrives.
     */
    public void setQunType(int qunType) {
        this.qunType = qunType;
    }

    protected static class ListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMember;
        AsyncImageView ivIcon;
        ImageView ivPermission;
        ImageView ivRight;
        TextView tvNick;
        int position;

        public ListViewHolder(View view) {
            super(view);
            this.rlMember = view.findViewById(R.id.rl_member);
            this.ivIcon = view.findViewById(R.id.member_icon);
            this.ivPermission = view.findViewById(R.id.iv_permission);
            this.ivRight = view.findViewById(R.id.iv_right);
            this.tvNick = view.findViewById(R.id.tv_nick);
        }
    }

    protected static class GrideViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMember;
        AsyncImageView ivIcon;
        ImageView ivPermission;
        TextView tvNick;
        int position;

        public GrideViewHolder(View view) {
            super(view);
            this.rlMember = view.findViewById(R.id.rl_member);
            this.ivIcon = view.findViewById(R.id.member_icon);
            this.ivPermission = view.findViewById(R.id.iv_permission);
            this.tvNick = view.findViewById(R.id.tv_nick);
        }
    }

    private static class NoInfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvInfo;

        public NoInfoViewHolder(View view) {
            super(view);
            this.tvInfo = view.findViewById(R.id.tv_info);
        }
    }

    protected static class SectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSection;
        TextView tvSection;
        ToggleButton toggle;
        int position; // 存储位置

        public SectionViewHolder(View view) {
            super(view);
            this.llSection = view.findViewById(R.id.ll_section);
            this.tvSection = view.findViewById(R.id.tv_section);
            this.toggle = view.findViewById(R.id.toggle); // 初始化ToggleButton

        }
    }

}
