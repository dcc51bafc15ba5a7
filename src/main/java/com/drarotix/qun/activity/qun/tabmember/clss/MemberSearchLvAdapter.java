/*
 * Backs a ListView of search results, showing each Member from the given list as an
 * item_qun_member row with avatar, nickname and an optional role badge. getView reuses recycled
 * rows through a ViewHolder kept in the view tag, then asks getRoleIcon for the badge, which mixes
 * the member's level and role with the permission flags given at construction. The members list
 * reference is kept as given, so changes made by the caller show up on the next getCount and
 * getView.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

public final class MemberSearchLvAdapter extends BaseAdapter {

	private final Context context;
	private final QunPermission permission;
	private ArrayList members;


	public MemberSearchLvAdapter(Context context, ArrayList members, QunPermission mPermission) {
		// the new list is discarded
		new ArrayList();
		this.context = context;
		this.members = members;
		this.permission = mPermission;
	}

    /**
     * Returns a drawable id, or 0 for no badge: level 0 gets the manager icon, level 1 gets one of
     * two icons depending on canRate, and level 3 gets the teacher icon only when canRate is set
     * and role is 1. For example, level 3 with role 2 returns 0.
     */
    public int getRoleIcon(Member member) {
        int resId = 0;
        int level = member.getLevel();
        switch (level) {
            case 0:
                resId = R.drawable.img_icon_qun_manager;
                break;
            case 1:
                if (permission.canRate) {
                    resId = R.drawable.qun_manger_bg;
                } else {
                    resId = R.drawable.img_icon_qun_master;
                }
                break;
            case 3:
                if (permission.canRate && member.getRole() == 1) {
                    resId = R.drawable.img_head_teacher;
                }
                break;
            default:
                break;
        }
        return resId;
    }

	@Override
	public int getCount() {
		return members.size();
	}


	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the Member, so callers that need the member must read it
		// from the list themselves.
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View mView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (mView == null) {
            holder = new ViewHolder();
            mView = LayoutInflater.from(context).inflate(R.layout.item_qun_member, parent, false);
            holder.icon = mView.findViewById(R.id.asyncIcon);
            holder.permissionIcon = mView.findViewById(R.id.ivPermission);
            holder.rightIcon = mView.findViewById(R.id.ivRight);
            holder.roleText = mView.findViewById(R.id.tvRole);
            holder.nickText = mView.findViewById(R.id.tvNick);
            holder.subText = mView.findViewById(R.id.tvSub);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }

        Member member = (Member) members.get(position);
        final int resId = getRoleIcon(member);
        holder.permissionIcon.setImageResource(resId);
        // GONE rather than INVISIBLE, so a row without a badge takes no space for it.
        holder.permissionIcon.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);

        // INVISIBLE keeps the arrow's space, so rows stay aligned whether or not invites are
        // allowed.
        holder.rightIcon.setVisibility(permission.canInvite ? View.VISIBLE : View.INVISIBLE);
        holder.icon.setPicture(member.getIcon());
        holder.nickText.setText(member.getNickname());
        // Hidden on every bind, because a recycled row could otherwise keep a view made visible
        // elsewhere.
        holder.roleText.setVisibility(View.GONE);
        holder.subText.setVisibility(View.GONE);

		return mView;
	}

	static class ViewHolder {
        public AsyncImageView icon;
        public ImageView permissionIcon;
        public ImageView rightIcon;
        public TextView roleText;
        public TextView nickText;
        public TextView subText ;
	}
}
