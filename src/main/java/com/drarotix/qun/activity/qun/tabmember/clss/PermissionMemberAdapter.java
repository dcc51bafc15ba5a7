/*
 * Feeds an expandable RecyclerView with a list of MemberCategory groups. Each group header shows
 * the category's string resource with its display count and a toggle that reflects the expand
 * state. Each child row shows one member's nickname, avatar and a permission badge.
 * BaseExpandAdapter drives the layout through getGroupCount, getChildCount and isGroupExpanded,
 * and those methods read the categories list passed to the constructor, so the caller's edits to
 * that list or its categories change the next layout.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.tabmember.MemberCategory;
import com.drarotix.qun.activity.qun.tabmember.clss.holder.ChildHolder;
import com.drarotix.qun.activity.qun.tabmember.clss.holder.GroupHolder;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.widget.recycle.BaseExpandAdapter;

import java.util.ArrayList;

public final class PermissionMemberAdapter extends BaseExpandAdapter {

    private final Context context;
    private final ArrayList categories;
    private final QunPermission permission;

    public PermissionMemberAdapter(Context context, ArrayList categories, QunPermission permission) {
        this.context = context;
        this.categories = categories;
        this.permission = permission;
    }

    /**
     * Levels 1 and 3 share the same badge, chosen by canRate, and level 0 gets the manager icon.
     * Any other level gives 0, which hides the badge. Unlike the search list adapter, level 3 here
     * ignores the member's role.
     */
    public void bindPermissionIcon(ChildHolder holder, Member item) {
        int resId = 0;
        final int level = item.getLevel();
        switch (level) {
            case 1:
            case 3:
                if (permission.canRate) {
                    resId = R.drawable.qun_manger_bg;
                } else {
                    resId = R.drawable.img_icon_qun_master;
                }
                break;
            case 0: {
                resId = R.drawable.img_icon_qun_manager;
                break;
            }
            default:
                break;
        }
        holder.permissionIcon.setImageResource(resId);

        if (resId == 0) {
            holder.permissionIcon.setVisibility(View.GONE);
        } else {
            holder.permissionIcon.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getChildCount(int p) {
        // p must be a valid group index; the count is the size of that category's members list.
        return ((MemberCategory) categories.get(p)).getMembers().size();
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public boolean isGroupExpanded(int p) {
        return ((MemberCategory) categories.get(p)).isExpand();
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int p, int c) {
        final MemberCategory category = (MemberCategory) categories.get(p);
        final ArrayList members = category.getMembers();
        final Member item = (Member) members.get(c);

        final String name = item.getNickname();
        final ChildHolder holderItem = (ChildHolder) holder;
        holderItem.nickView.setText(name);

        holderItem.icon.setPicture(item.getIcon());
        holderItem.roleView.setVisibility(View.GONE);
        holderItem.subView.setVisibility(View.GONE);

        bindPermissionIcon(holderItem, item);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberCategory category = (MemberCategory) categories.get(position);
        int resId = category.getCategoryRes();
        // The header count comes from getDisplayCount, not from the size of the members bound as
        // children, and it is inserted through the str_placeholder format string.
        final String name = context.getString(resId) + String.format(context.getString(R.string.str_placeholder), category.getDisplayCount());
        GroupHolder groupHolder = (GroupHolder) holder;
        groupHolder.sectionView.setText(name);
        boolean on = category.isExpand();
        // The toggle only mirrors isExpand; it does not change the expand state.
        groupHolder.toggleButton.setChecked(on);

        // The switch is always hidden in this adapter, so it is reset on every bind.
        groupHolder.switchView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int itemType) {
        // Child rows reuse the same row layout as the search list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_qun_member, parent, false);
        return new ChildHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_section_expand, parent, false);
        return new GroupHolder(view);
    }
}
