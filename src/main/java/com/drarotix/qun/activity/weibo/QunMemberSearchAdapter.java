/*
 * Shows member search results as rows of avatar and nickname, one row per JSON object in the given
 * list. getView reuses a recycled row through its holder tag, falls back to a default avatar when
 * the icon field is empty, and hides the divider only under the last row.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class QunMemberSearchAdapter extends XnwBaseAdapter {

    private final Context context;
    private final List mems;

    public QunMemberSearchAdapter(final Context context, final List mems) {
        this.context = context;
        this.mems = mems;
    }

    @Override
    public int getCount() {

        // The row count is 0 whenever the list fails the non-empty check, so getItem and getView
        // are not reached for such a list.
        return ValueUtil.isNonEmptyList(mems) ? mems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here; position must fall within the current list size, and
        // getView needs the entries to be JSONObject.
        return mems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null entry gives a null row view.
        final JSONObject json = (JSONObject) getItem(position);
        if (json == null) {
            return null;
        }
        ViewHolderMember holder = null;

        final Object obj = (convertView != null) ? convertView.getTag() : null;
        if ((obj != null) && (obj instanceof ViewHolderMember)) {
            holder = (ViewHolderMember) obj;
        }

        if (holder == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_qun_member_search, null);
            holder = new ViewHolderMember();
            holder.divider = convertView.findViewById(R.id.v_line);
            holder.nick = convertView.findViewById(R.id.qun_nick);
            holder.avatar = convertView.findViewById(R.id.qun_icon);
            convertView.setTag(holder);
        }

        final String icon = json.optString("icon");
        if (ValueUtil.isNotEmpty(icon)) {
            holder.avatar.setPicture(icon);
        } else {
            holder.avatar.setImageResource(R.drawable.user_default);
        }
        holder.nick.setText(json.optString("nickname"));
        // The divider is hidden only under the last row: with 3 results, position 2 hides it and
        // positions 0 and 1 show it. Both states are set because a recycled row may carry either
        // one.
        if (position == mems.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolderMember {

        AsyncImageView avatar;

        TextView nick;

        View divider;

    }

}
