/*
 * Fills a grid with archive cells from a JSONArray, each showing a user's avatar and name, with an
 * optional add cell at position 0. setArchives and setShowAddButton set the state that getCount
 * and getView read. When the add cell is on, every data cell sits one position after its array
 * index.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MyArchivesAdapter extends XnwBaseAdapter {

    private final Context context;
    /**
     * Must be set before the adapter is used, because getCount calls archives.length() directly.
     */
    private JSONArray archives;
    private boolean showAddButton;

    public MyArchivesAdapter(final Context context) {
        this.context = context;
    }

    public void setArchives(final JSONArray archives) {
        this.archives = archives;
    }

    public void setShowAddButton(final boolean show) {
        showAddButton = show;
    }

    @Override
    public int getCount() {
        // The add button takes one extra cell: 3 archives give 4 cells with it and 3 without.
        return showAddButton ? archives.length() + 1 : archives.length();
    }

    @Override
    public Object getItem(final int position) {
        // Returns null for every position; getView reads archives directly instead.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_gv_my_archives, null);
            convertView = inflate;
            holder = new ViewHolder();
            holder.bagView = convertView.findViewById(R.id.iv_archives_bag);
            holder.defaultBagView = convertView.findViewById(R.id.iv_archives_bag_default);
            holder.iconView = convertView.findViewById(R.id.aiv);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            BaseActivityUtils.setupTextView(holder.nameView, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The add cell hides the avatar, shows the default bag and a fixed label, and returns
        // before any JSON is read.
        if (showAddButton) {
            if (position == 0) {
                holder.bagView.setVisibility(View.GONE);
                holder.defaultBagView.setVisibility(View.VISIBLE);
                holder.nameView.setText(R.string.str_archives_desc_name);
                holder.iconView.setVisibility(View.INVISIBLE);
                return convertView;
            }
        }
        final JSONObject parent1;

        if (showAddButton) {
            // Shifted by one past the add cell, so position 2 reads archives index 1.
            parent1 = archives.optJSONObject(position - 1);
        } else {
            parent1 = archives.optJSONObject(position);
        }
        final JSONObject user = parent1.optJSONObject("user");

        final String archivesIcon = SJ.getString(user, "icon");

        // A full http URL goes through setPicture; any other value goes to setImageUrl together
        // with the default user drawable.
        if (PathUtil.isHttpUrl(archivesIcon)) {
            holder.iconView.setPicture(archivesIcon);
        } else {
            holder.iconView.setImageUrl(archivesIcon, R.drawable.user_default);
        }

        // These visibilities are reset on every data cell because a recycled view may last have
        // been the add cell, which hid the icon and the bag.
        holder.iconView.setVisibility(View.VISIBLE);
        holder.bagView.setVisibility(View.VISIBLE);
        holder.defaultBagView.setVisibility(View.GONE);

        final String account = SJ.getString(user, "account");
        final String remark = SJ.getString(user, "remark");

        // The remark takes precedence over the nickname, and either one is formatted together with
        // the account.
        if (T.isNotEmpty(remark)) {
            holder.nameView.setText(DisplayNameUtil.formatWithAccount(remark, account));
        } else {
            final String nickname = SJ.getString(user, "nickname");
            holder.nameView.setText(DisplayNameUtil.formatWithAccount(nickname, account));
        }

        return convertView;
    }

    class ViewHolder {

        AsyncImageView iconView;
        ImageView bagView;
        TextView nameView;
        ImageView defaultBagView;
    }
}
