/*
 * Backs a plain ListView of member search results, one row per JSONObject in the caller's list.
 * Each row shows the avatar, the nickname and a badge for the "owner" or "master" identity. The
 * right arrow is shown or hidden for every row by a flag fixed at construction. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.drarotix.qun.activity.qun.tabmember.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CommonMemberSearchAdaper extends XnwBaseAdapter {

    private final boolean hideArrow;
    private final Context                context;
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list directly and
     * changes to it appear on the next refresh.
     */
    private  ArrayList           members
            = new ArrayList();

    public CommonMemberSearchAdaper(Context context, ArrayList members, boolean hideArrow){
        super();
        this.context = context;
        this.members = members;
        this.hideArrow = hideArrow;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated and its child views are cached in a tag holder. A recycled row
        // reuses that holder, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qun_member_show_item,null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.member_icon);
            holder.permissionIcon = convertView.findViewById(R.id.iv_permission);
            holder.arrowIcon = convertView.findViewById(R.id.iv_right);
            holder.nickText = convertView.findViewById(R.id.tv_nick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject user = (JSONObject) getItem(position);
        holder.icon.setImageUrl(user.optString("icon"), R.drawable.user_default);
        // Uses the nickname, while the RecyclerView adapter's rows use the display name.
        holder.nickText.setText(DisplayNameUtil.getNickName(user));

        String identity = user.optString("identity");
        if (T.isNotEmpty(identity) && "owner".equals(identity)) {
            holder.permissionIcon.setImageResource(R.drawable.img_icon_qun_manager);
            holder.permissionIcon.setVisibility(View.VISIBLE);
        } else if (T.isNotEmpty(identity) && "master".equals(identity)) {
            holder.permissionIcon.setImageResource(R.drawable.img_icon_qun_master);
            holder.permissionIcon.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE clears a badge left over from a recycled row while keeping its space, so
            // names line up.
            holder.permissionIcon.setVisibility(View.INVISIBLE);
        }
        // Both branches set the visibility because recycled rows keep whatever state the last bind
        // left.
        if(hideArrow){
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * Holds the row's views found once at inflation; getView reads it back from the row's tag.
     */
    public final class ViewHolder {

        AsyncImageView icon;
        ImageView      permissionIcon;         // 权限
        ImageView      arrowIcon;        // 箭头右
        TextView nickText;
    }
}
