package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

import java.util.List;

/**
 * Rows of the black list: each item is a user's JSON (id, icon, remark, nickname, nick, account)
 * shown as the avatar and the display name chosen by {@link NameRuleUtil}.
 */
public final class BlackListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<?> users;

    public BlackListAdapter(Context context, List<?> users) {
        this.inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_black_list, parent, false);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject user = (JSONObject) getItem(position);
        holder.iconView.setImageUrl(SJ.getString(user, "icon"), R.drawable.user_default);
        holder.nameView.setText(NameRuleUtil.ruleName(SJ.getString(user, "remark"),
                SJ.getString(user, "nickname"), SJ.getString(user, "nick"),
                SJ.getString(user, "account"), SJ.getString(user, "id")));
        return convertView;
    }

    private static final class ViewHolder {
        AsyncImageView iconView;
        TextView nameView;
    }
}
