/*
 * List adapter that renders class-member search results, each a JSONObject, as rows with an
 * avatar, a display name, a role badge and an optional right arrow. getView reuses rows through a
 * ViewHolder stored in the view tag. It picks the badge from the identity field and falls back to
 * a head-teacher check.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 班级成员搜索适配器
 */
public final class ClassMemberSearchAdapter extends XnwBaseAdapter {
    private final Context context;
    private final boolean hideArrow;
    /**
     * The empty initial list is replaced by the constructor argument, which is kept by reference,
     * so changes the caller makes to it appear after a data-changed notification.
     */
    private ArrayList items = new ArrayList<>();

    public ClassMemberSearchAdapter(Context context, ArrayList items, boolean hideArrow) {
        this.context = context;
        this.items = items;
        this.hideArrow = hideArrow;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches child views only for new rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qun_member_show_item, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.member_icon);
            holder.permissionIcon = convertView.findViewById(R.id.iv_permission);
            holder.arrowIcon = convertView.findViewById(R.id.iv_right);
            holder.nickname = convertView.findViewById(R.id.tv_nick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every item must be a JSONObject, or this cast throws.
        final JSONObject user = (JSONObject) getItem(position);
        holder.icon.setImageUrl(user.optString("icon"), R.drawable.user_default);
        holder.nickname.setText(DisplayNameUtil.getDisplayName(user));
        final String identity = user.optString("identity");
        // Badge priority is owner, then master, then head teacher, so a member matching several
        // gets only the first.
        if (ValueUtil.isNotEmpty(identity) && "owner".equals(identity)) {
            holder.permissionIcon.setImageResource(R.drawable.img_icon_qun_manager);
            holder.permissionIcon.setVisibility(View.VISIBLE);
        } else if (ValueUtil.isNotEmpty(identity) && "master".equals(identity)) {
            holder.permissionIcon.setImageResource(R.drawable.qun_manger_bg);
            holder.permissionIcon.setVisibility(View.VISIBLE);
        } else if (QunMemberUtil.isHeadTeacher(user)) {
            holder.permissionIcon.setImageResource(R.drawable.img_head_teacher);
            holder.permissionIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the row, unlike GONE; it must be reset here
            // because a recycled row may still show an earlier badge.
            holder.permissionIcon.setVisibility(View.INVISIBLE);
        }
        // Set on every bind because a recycled row keeps whatever arrow state it had before.
        if (hideArrow) {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public final class ViewHolder {
        AsyncImageView icon;
        ImageView permissionIcon;
        ImageView arrowIcon;
        TextView nickname;
    }
}
