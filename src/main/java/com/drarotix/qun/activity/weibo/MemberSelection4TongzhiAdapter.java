/*
 * Binds UserWithId entries to rows with an avatar, a display name and a three-state check image.
 * Each check image carries its user in its tag and gets the adapter's shared click listener, so a
 * click handler can find and toggle the right user. Rows are reused through a ViewHolder stored in
 * the view tag.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.selectpeople.UserWithId;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.List;

public final class MemberSelection4TongzhiAdapter extends XnwBaseAdapter {
    private List<UserWithId> users;
    private Context context;
    private MultiImageView.OnMultiClickListener clickListener;

    public MemberSelection4TongzhiAdapter(Context context, List<UserWithId> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * The listener is read when a row is bound, so rows bound earlier keep the old listener until
     * they are rebound.
     */
    public void setOnMultiClickListener(MultiImageView.OnMultiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        if (T.isNotEmptyList(users)) {
            return users.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (!T.isNotEmptyList(users)) {
            return null;
        } else {
            return users.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_selection_4_tongzhi, null);
            BaseActivityUtils.setupView(convertView, null);
            holder = new ViewHolder();
            RelativeLayout rl_qunmsg_bg = convertView.findViewById(R.id.rl_qunmsg_bg);

            holder.checkBox = convertView.findViewById(R.id.cb_qun_select);
            holder.icon = (AsyncImageView) convertView
                    .findViewById(R.id.iv_member_icon);

            holder.name = (TextView) convertView.findViewById(R.id.tv_qun_name);

            TextView tv_qun_cls = convertView.findViewById(R.id.tv_qun_number);

            // 未选、半选、已选三种状态图
            holder.checkBox.setStateImages(R.drawable.img_member_not_checked, R.drawable.img_member_half_checked, R.drawable.img_member_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Non-null here, because the list only asks for positions below getCount.
        UserWithId info = (UserWithId) getItem(position);

        String head_ico_url = info.getIconUrl();
        String ico = info.getNickname();
        String name = info.getName();

        // An empty or missing URL falls back to the default avatar, so a recycled row never shows
        // the previous user's picture.
        if (T.isNotEmpty(head_ico_url)) {
            holder.icon.setPicture(head_ico_url);
        } else {
            holder.icon.setImageResource(R.drawable.user_default);
        }
        // The nickname is held in ico and is combined with the name by DisplayNameUtil.
        String displayname = DisplayNameUtil.getDisplayName(name, ico);
        holder.name.setText(displayname);

        holder.checkBox.setTag(info);

        // The listener is detached while the state is set and reattached afterwards, so any
        // callback that setState may raise does not reach the shared listener during rebinding.
        holder.checkBox.setOnMultiClickListener(null);
        // Only the unchecked (0) and full (2) states are set here; this adapter never uses the
        // half state.
        holder.checkBox.setState(info.isSelected() ? 2 : 0);
        holder.checkBox.setOnMultiClickListener(clickListener);

        if (info.isSelected()) {
            holder.checkBox.setImageResource(R.drawable.img_member_checked);
        } else {
            holder.checkBox.setImageResource(R.drawable.img_member_not_checked);
        }

        return convertView;
    }

    public static class ViewHolder {
        MultiImageView checkBox;
        AsyncImageView icon;
        TextView name;
    }
}
