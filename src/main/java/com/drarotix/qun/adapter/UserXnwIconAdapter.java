/*
 * Shows avatars for a list of PhoneUser entries, plus one final cell showing the select_usericon
 * image. Each user's icon URL is read from the "icon" key of the JSON text stored in its signature
 * field. That URL is loaded into an AsyncImageView with user_default as the placeholder.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Xnw图标适配器
 *
 */
public final class UserXnwIconAdapter extends XnwBaseAdapter {
    private final List items;
    private final Context context;

    public UserXnwIconAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // One more than the list size for the trailing select cell; for example, 3 users give 4
        // cells, and a null list gives only the select cell.
        return null == items ? 1 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The trailing position has no entry, so it returns null.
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
        // The last position is the select cell; every earlier position maps to a user.
        if (position >= getCount() - 1) {
            holder.faceView.setImageResource(R.drawable.select_usericon);
        } else {
            PhoneUser user = (PhoneUser) getItem(position);
            String singatrue = user.signature;

            JSONObject json = null;
            try {
                // The signature field is parsed as JSON with an "icon" key. If parsing fails, the
                // default image is shown.
                json = null == singatrue ? null : new JSONObject(singatrue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != json) {
                // optString returns "" when the key is absent, so a missing icon loads an empty
                // URL, just like the no-JSON branch.
                String url1 = json.optString("icon");
                holder.faceView.setImageUrl(url1, R.drawable.user_default);
            } else {
                // A null signature also ends here.
                holder.faceView.setImageUrl("", R.drawable.user_default);
            }
        }
        return view;
    }

    private static class ViewHolder {
        AsyncImageView faceView;
    }
}
