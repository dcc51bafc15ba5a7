/*
 * Shows an ordinary group's members as a RecyclerView list. rebuildItems flattens memberMap into
 * displayItems: Section keys become expandable headers followed by their member JSONObjects, and
 * key -1 becomes a "no member info" row. The constructor does not build the list, so rows appear
 * only after rebuildItems is called. Tapping a member runs MemberInfoTask, and workflowListener
 * opens a member card from the returned member_info using the qunType set through setQunType.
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
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class CommonQunMemberAdapter extends XnwRecyclerAdapter {

    private final Context context;
    private final long qunId;
    private final QunPermission permission;
    /**
     * Not set by the constructor, so it stays 0 until setQunType is called; it is read only when a
     * member card opens.
     */
    private int qunType;
    private ArrayMap memberMap;
    private final ArrayList displayItems = new ArrayList();
    private JSONObject memberInfo;

    public CommonQunMemberAdapter(Context context, QunPermission permission, long qunId, ArrayMap memberMap) {
        this.context = context;
        this.qunId = qunId;
        this.permission = permission;
        this.memberMap = memberMap;
    }

    /**
     * Gets the MemberInfoTask result on the UI thread; a null result shows a toast and opens
     * nothing.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            if (json != null) {
                memberInfo = json.optJSONObject("member_info");
                QunCardUtil.openCard(context, qunId, memberInfo, qunType);
            } else {
                AppUtils.showToastRes(context, R.string.XNW_ModifyUserPhoneActivity_7, false);
            }
        }
    };

    /**
     * Expects a position inside displayItems; getItemViewType passes its own position straight
     * through.
     */
    private boolean isSectionPosition(int position) {
        return displayItems.get(position) instanceof Section;
    }

    /**
     * Types 1, 2 and 3 each map to a resource string; any other type gets no title text, so the
     * header shows only the count suffix, if any.
     */
    private String getSectionTitle(int sectionNo) {
        String title = "";
        switch (sectionNo) {
            case 1:
                title = context.getResources().getString(R.string.XNW_QunHomeMemberAdapter_1);
                break;
            case 2:
                title = context.getResources().getString(R.string.XNW_QunHomeMemberAdapter_2);
                break;
            case 3:
                title = context.getResources().getString(R.string.XNW_QunHomeMemberAdapter_3);
                break;
        }
        return title;
    }

    /**
     * Flips the flag before updateSectionItems, which chooses insert or remove from the new state.
     */
    private void toggleSection(Section section, int position) {
        if (section != null) {
            section.setExpanded(!section.isExpanded());
            updateSectionItems(position, section);
        }
    }

    private void updateSectionItems(int position, Section section) {
        ArrayList sectionItems = (ArrayList) memberMap.get(section);
        // With no list in memberMap it returns before any notification, so only the header's flag
        // has changed.
        if (sectionItems == null) {
            return;
        }
        int sectionItemCount = sectionItems.size();
        // 根据Section的展开状态更新列表项
        if (section.isExpanded()) {
            // Expanded members go right after the header: a header at position 0 with 4 members
            // fills rows 1 to 4 and shifts the rest down by 4.
            displayItems.addAll(position + 1, sectionItems);
            notifyItemRangeInserted(position + 1, sectionItemCount);
            notifyItemRangeChanged(position + 1, getItemCount());
        } else {
            // Members are removed by matching objects, then the whole list is redrawn instead of
            // notifying a range.
            displayItems.removeAll(sectionItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Three row kinds only: 1 for headers, 4 for the Integer -1 placeholder and 3 for
        // everything else; there is no grid type here.
        if (isSectionPosition(position)) {
            return 1;
        }
        else if ( displayItems.get(position) instanceof Integer && ((Integer)displayItems.get(position)).intValue() == -1) {
            return 4;
        }else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SectionViewHolder) {
            final Section section = (Section) displayItems.get(position);
            if (section != null) {
                // A count of -1 shows the bare title; any other count is appended in brackets, so
                // count 7 gives the title followed by "(7)".
                if (section.getCount() == -1) {
                    ((SectionViewHolder) holder).tvSection.setText(getSectionTitle(section.getType()));
                } else {
                    ((SectionViewHolder) holder).tvSection.setText(getSectionTitle(section.getType()) + "(" + section.getCount() + ")");
                }
                ((SectionViewHolder) holder).llSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSection(section, position);
                    }
                });

                ((SectionViewHolder) holder).toggle.setOnCheckedChangeListener(null);
                // The listener was cleared just above, so the setChecked below, when re-binding a
                // recycled holder, does not fire toggleSection.
                boolean isChecked = ((Section) displayItems.get(position)).isExpanded();
                ((SectionViewHolder) holder).toggle.setChecked(isChecked);
                ((SectionViewHolder) holder).toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 设置CheckedChanged监听器
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        toggleSection(section, position);
                    }
                });
            }
        } else if (holder instanceof ListViewHolder) {
            final JSONObject member = (JSONObject) displayItems.get(position);
            // A null entry clears the name so a recycled row does not keep the previous member's
            // nickname; the icon, badge and click listener are left as they were.
            if (member == null) {
                ((ListViewHolder) holder).tvNick.setText("");
            } else {
                ((ListViewHolder) holder).rlMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept until the task's response replaces it with member_info.
                        memberInfo = member;
                        new MemberInfoTask("", false, (Activity) context, workflowListener,
                                String.valueOf(qunId), member.optString("id")).execute();
                    }
                });
                ((ListViewHolder) holder).ivIcon.setImageUrl(member.optString("icon"), R.drawable.user_default);
                ((ListViewHolder) holder).tvNick.setText(DisplayNameUtil.getDisplayName(member));
                String identity = member.optString("identity");
                // "owner" wins over "master"; this adapter has no head-teacher badge, and other
                // members get an INVISIBLE badge that keeps its layout space.
                if (com.drarotix.qun.utils.T.isNotEmpty(identity) && "owner".equals(identity)) {
                    ((ListViewHolder) holder).ivPermission.setImageResource(R.drawable.img_icon_qun_manager);
                    ((ListViewHolder) holder).ivPermission.setVisibility(View.VISIBLE);
                } else if (com.drarotix.qun.utils.T.isNotEmpty(identity) && "master".equals(identity)) {
                    ((ListViewHolder) holder).ivPermission.setImageResource(R.drawable.img_icon_qun_master);
                    ((ListViewHolder) holder).ivPermission.setVisibility(View.VISIBLE);
                } else {
                    ((ListViewHolder) holder).ivPermission.setVisibility(View.INVISIBLE);
                }
            }
        } else if (holder instanceof NoInfoViewHolder) {
            NoInfoViewHolder infoViewHolder = (NoInfoViewHolder) holder;
            infoViewHolder.tvInfo.setText(R.string.str_no_member_info);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every layout is inflated against the parent without attaching to it; any type other than
        // 3 and 4, such as the header type 1, gets the section layout.
        if (viewType == 3) {
            View v = BaseActivityUtils.inflateWithFontScaleAttach(context,R.layout.qun_member_tab_item,parent,false);
            return new ListViewHolder(v);
        } else if (viewType == 4) {
            View v = BaseActivityUtils.inflateWithFontScaleAttach(context,R.layout.layout_no_info,parent,false);
            return new NoInfoViewHolder(v);
        } else {
            View v = BaseActivityUtils.inflateWithFontScaleAttach(context,R.layout.layout_section_expand,parent,false);
            return new SectionViewHolder(v);
        }
    }

    /**
     * Sets the type passed to openCard; call it before members are tapped, since the card reads it
     * when the task result arrives.
     */
    public void setQunType(int qunType) {
        this.qunType = qunType;
    }

    public void rebuildItems() {
        displayItems.clear();
        for (Map.Entry entry : (Set<Map.Entry>) memberMap.entrySet()) {
            Object key = entry.getKey();
            // A key equal to 0 is put at the front of the list, wherever it comes in the map's
            // iteration order.
            if (key.equals(0)) {
                displayItems.add(0, key);
            }
            // Each Section adds its header and, if it is expanded and has a non-null list, its
            // members: an expanded S1:[a,b], a collapsed S2:[c] and -1 give S1, a, b, S2, -1.
            if (key instanceof Section) {
                displayItems.add(key);
                if (((Section) key).isExpanded() && entry.getValue() != null) {
                    displayItems.addAll(((Collection) entry.getValue()));
                }
            }
            if (key.equals(-1)) {
                displayItems.add(key); //空view
            }
        }
    }

    private static class ListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMember;
        AsyncImageView ivIcon;
        ImageView ivPermission;
        TextView tvNick;

        public ListViewHolder(View view) {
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

    private static class SearchViewHolder extends RecyclerView.ViewHolder {
        protected SearchViewHolder() {
            super(null);
        }
    }

    private static class GrideViewHolder extends RecyclerView.ViewHolder {
        protected GrideViewHolder() {
            super(null);
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSection;
        TextView tvSection;
        ToggleButton toggle;

        public SectionViewHolder(View view) {
            super(view);
            this.llSection = view.findViewById(R.id.ll_section);
            this.tvSection = view.findViewById(R.id.tv_section);
            this.toggle = view.findViewById(R.id.toggle); // 初始化ToggleButton

        }
    }

}
