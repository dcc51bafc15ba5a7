/*
 * Feeds an expandable RecyclerView with MemberCategory groups whose child rows vary by each
 * member's level and role. A child row shows the avatar, nickname and flower count, plus a
 * subtitle with either a phone number or a student number. updateViewVisibility then decides which
 * of those views appear. A group header shows the category name with its member count. For
 * category 2 it also shows a sort switch whose label follows the category's sort value. A click on
 * that switch reports the group position through OnSwitchButtonClickListener.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.tabmember.MemberCategory;
import com.drarotix.qun.activity.qun.tabmember.clss.holder.ChildHolder;
import com.drarotix.qun.activity.qun.tabmember.clss.holder.GroupHolder;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.widget.recycle.BaseExpandAdapter;

import java.util.ArrayList;

public final class RoleMemberAdapter extends BaseExpandAdapter {

    /**
     * May be null; it is checked at click time, so it can be set or replaced after binding.
     */
    protected OnSwitchButtonClickListener switchListener;
    private final Context context;
    private final ArrayList categories;

    public RoleMemberAdapter(Context context, ArrayList categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnSwitchButtonClickListener(OnSwitchButtonClickListener listener) {
        this.switchListener = listener;
    }

    /**
     * Level 3 or role 1 gives the phone label plus the phone, or "--" when Macro.isNotEmptyString
     * rejects the phone. Role 2 gives the student-number label plus the seniority, or "--" when it
     * is 0. Anything else gives an empty string. Level 3 takes precedence, so a level 3 member
     * with role 2 shows the phone.
     */
    public void bindSubtitle(ChildHolder holder, Member item, int level, int role) {
        String content;
        if (level == 3 || role == 1) {
            String phone = item.getPhone();
            if (!Macro.isNotEmptyString(phone)) {
                phone = "--";
            }
            content = context.getString(R.string.XNW_QunCardActivity_3) + phone;
        } else if (role == 2) {
            int number = item.getSeniority();
            String title = String.valueOf(number);
            if (number == 0) {
                title = "--";
            }
            content = context.getString(R.string.str_stu_number) + title;
        } else {
            content = "";
        }
        holder.subView.setText(content);
    }

    /**
     * Hides the three views first, so a recycled row never keeps an earlier member's visibility.
     * Level 3 shows the role and subtitle, role 1 shows the subtitle, role 2 shows the subtitle
     * and flower count, and any other member shows none. The permission badge always stays hidden.
     */
    public void updateViewVisibility(ChildHolder holder, int level, int role) {
        holder.permissionIcon.setVisibility(View.GONE);
        holder.roleView.setVisibility(View.GONE);
        holder.subView.setVisibility(View.GONE);

        if (level == 3) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.subView.setVisibility(View.VISIBLE);
            // flowerView is null-checked before every use, both here and when its text is set.
            if (holder.flowerView != null) {
                holder.flowerView.setVisibility(View.GONE);
            }

        } else if (role == 1) {
            holder.subView.setVisibility(View.VISIBLE);
            if (holder.flowerView != null) {
                holder.flowerView.setVisibility(View.GONE);
            }

        } else if (role == 2) {
            holder.subView.setVisibility(View.VISIBLE);
            if (holder.flowerView != null) {
                holder.flowerView.setVisibility(View.VISIBLE);
            }

        } else {
            if (holder.flowerView != null) {
                holder.flowerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * p must be a valid group index; the count is the size of that category's members list.
     */
    @Override
    public int getChildCount(int p) {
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
        holderItem.subView.setText(item.getNickname());
        if (holderItem.flowerView != null) {
            holderItem.flowerView.setText(String.valueOf(item.getFlowerCount()));
        }
        int level = item.getLevel();
        int role = item.getRole();
        // The subtitle text is set whatever its visibility; updateViewVisibility then decides
        // whether it appears.
        bindSubtitle(holderItem, item, level, role);
        updateViewVisibility(holderItem, level, role);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MemberCategory category = (MemberCategory) categories.get(position);
        int resId = category.getCategoryRes();
        // Here the header count is the number of members in the group, unlike
        // PermissionMemberAdapter, which uses getDisplayCount.
        String name = context.getString(resId)
                + String.format(context.getString(R.string.str_placeholder), category.getMembers().size());
        GroupHolder groupHolder = (GroupHolder) holder;
        groupHolder.sectionView.setText(name);
        boolean on = category.isExpand();
        groupHolder.toggleButton.setChecked(on);

        // Hidden first and shown again only for category 2, because group holders are recycled
        // between categories.
        groupHolder.switchView.setVisibility(View.GONE);
        if (category.getCategory() == 2) {
            groupHolder.switchView.setVisibility(View.VISIBLE);

            // Sort 0 shows the name label, 2 shows the star label, and any other value, such as 1,
            // shows the number label.
            if (category.getSort() == 0) {
                groupHolder.switchView.setText(R.string.str_sort_name);

            } else if (category.getSort() == 2) {
                groupHolder.switchView.setText(R.string.str_sort_star);
            } else {
                groupHolder.switchView.setText(R.string.str_sort_number);
            }
        }

        // A new listener is attached on every bind, even when the switch is hidden. It reports the
        // group position captured at bind time.
        groupHolder.switchView.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          if (switchListener != null) {
                                                              switchListener.onSwitchButtonClick(position);
                                                          }
                                                      }
                                                  }
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qun_member, parent, false);
        return new ChildHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_section_expand, parent, false);
        return new GroupHolder(view);
    }

    /**
     * Implemented by the host to react to a sort-switch click for the group at the given position.
     */
    public interface OnSwitchButtonClickListener {
        void onSwitchButtonClick(int position);
    }
}
