/*
 * Shows up to 20 members from a list of JSONObjects as grid cells, each with an icon and a display
 * name. Before showing, and again on every notifyDataSetChanged, the entry whose "id" equals the
 * login uid is moved to the front of the list. A tap opens UserDetailActivity for the tapped
 * member, except for the login user. The list is reordered in place and kept by reference, so the
 * caller sees the same order.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * 显示群成员的头像
 *
 */
@SuppressLint("InflateParams")
public final class GridUsersAdapter extends XnwBaseAdapter implements
        AdapterView.OnItemClickListener {
    private final Context context;
    /**
     * Holds JSONObject entries. The constructor and notifyDataSetChanged both change its order in
     * place.
     */
    private final List users;

    /**
     * Reported by getItemViewType for every cell. It must stay 0 or 1, because getViewTypeCount
     * returns 2.
     */
    private int viewType;

    public final class ViewHolder {
        public AsyncImageView iconView;

        public TextView nicknameView;

        public RelativeLayout itemLayout;

    }

    public GridUsersAdapter(Context context, List users) {

        this.context = context;
        // Only the first matching entry moves, because of the break. Example: [A, B, me, C]
        // becomes [me, A, B, C]; a later duplicate of me keeps its place.
        for (int i = 0; i < users.size(); i++) {
            if (((JSONObject) users.get(i)).optInt("id", 0) == AppUtils.getLoginUid()) {
                JSONObject jobj = (JSONObject) users.get(i);
                users.remove(jobj);
                users.add(0, jobj);
                break;
            }
        }
        this.users = users;

        this.viewType = 0;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public int getCount() {
        // Caps the grid at 20 cells. For example, 35 members show as 20 cells.
        if (users.size() > 20) {
            return 20;
        } else {
            return users.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..getCount()-1, including those past the 20 cap, return null instead
        // of throwing.
        if (position >= 0 && position < this.getCount()) {
            return users.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.member_item, null);

            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.iv_show);
            holder.nicknameView = convertView.findViewById(R.id.tv_nickname);
            holder.itemLayout = convertView.findViewById(R.id.rl_menber_item);
            // Members here cannot be removed, so the delete icon is hidden once, when the cell is
            // inflated. Recycled cells keep it hidden.
            View v = convertView.findViewById(R.id.iv_delete);
            v.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject user = (JSONObject) getItem(position);
        // If binding throws a NullPointerException, for example because the item is null, it is
        // swallowed. The cell then keeps what it showed before.
        try {
            holder.iconView.setPicture(user.optString("icon"));
            holder.nicknameView.setText(DisplayNameUtil.getDisplayName(user));
        } catch (NullPointerException e) {
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // Repeats the constructor's move-to-front before the base notification, so the login user
        // stays first after the list changes.
        for (int i = 0; i < users.size(); i++) {
            if (((JSONObject) users.get(i)).optInt("id", 0) == AppUtils.getLoginUid()) {
                JSONObject jobj = (JSONObject) users.get(i);
                users.remove(jobj);
                users.add(0, jobj);
                break;
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reads the list directly rather than through getItem, so the 20-cell cap is not applied
        // here.
        JSONObject obj = (JSONObject) users.get(position);

        String name = DisplayNameUtil.getDisplayName(obj);
        String uid = null;

        // Prefers "uid" and falls back to "id"; optString gives an empty string when a key is
        // missing. Example: {"id":42} with no "uid" gives "42", and the detail page opens unless
        // 42 is the login uid.
        String stringUid = obj.optString("uid");
        if (ValueUtil.isNotEmpty(stringUid)) {
            uid = obj.optString("uid");
        } else {
            uid = obj.optString("id");
        }
        if (ValueUtil.isNotEmpty(uid) && Long.parseLong(uid) != AppUtils.getLoginUid()) {
            UserDetailActivity.startWithStringUid(context, name, uid);
        }

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }
}
