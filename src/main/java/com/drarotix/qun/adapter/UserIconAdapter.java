/*
 * Shows one avatar per FriendData entry, loading its icon URL into an AsyncImageView with
 * user_default as the placeholder. The holder remembers the URL last bound to a recycled view, so
 * a rebind with the same URL skips reloading.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class UserIconAdapter extends XnwBaseAdapter {
    private final List items;
    private final Context context;

    public UserIconAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end, or any position with a null list, give null.
        return null == items ? null : (items.size() > position ? items.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.usericon_item, null);
            holder = new ViewHolder();
            holder.faceView = view.findViewById(R.id.iv_face);
            view.setTag(holder);
        }
        FriendData user = (FriendData) getItem(position);
        String boundUrl = holder.boundUrl;
        // Skips setImageUrl when the recycled view already shows this URL; a freshly inflated
        // holder has a null boundUrl, so its first bind always loads.
        if (null != boundUrl && boundUrl.equals(user.icon)) {
            return view;
        }
        holder.faceView.setImageUrl(user.icon, R.drawable.user_default);
        holder.boundUrl = user.icon;
        return view;
    }

    private static class ViewHolder {
        AsyncImageView faceView;
        /**
         * URL last passed to faceView for this view.
         */
        String boundUrl;
    }
}
