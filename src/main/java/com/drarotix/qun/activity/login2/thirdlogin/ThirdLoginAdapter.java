/*
 * Feeds a list of OauthData into a list widget. Each row shows the entry's name as text and loads
 * its icon URL into an image with Glide. Rows are recycled through a ViewHolder kept as the row
 * view's tag. Count and item come straight from the list, and the item id is the position.
 */
package com.drarotix.qun.activity.login2.thirdlogin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 第三方登录列表
 */

public class ThirdLoginAdapter extends XnwBaseAdapter {

    private Context context;
    private List<OauthData> data;
    private WeakReference<Context> wrContext;

    public ThirdLoginAdapter(Context context, List<OauthData> data) {
        this.context = context;
        this.data = data;
        wrContext = new WeakReference<>(context);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw when the widget asks for the
        // count.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its two children. A recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_third_login, null);
            holder = new ViewHolder();
            holder.iv_third_icon = convertView.findViewById(R.id.iv_third_icon);
            holder.tv_third_name = convertView.findViewById(R.id.tv_third_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OauthData oauthData = (OauthData) getItem(position);
        holder.tv_third_name.setText(oauthData.name);
        // Glide runs only while the weakly held context is still reachable. If it is not, the row
        // still gets its name, but its image is left untouched.
        if (null != wrContext.get()) {
            Glide.with(wrContext.get()).load(oauthData.icon).into(holder.iv_third_icon);
        }
        return convertView;
    }


    static class ViewHolder {
        public AsyncImageView iv_third_icon;
        public TextView tv_third_name;

    }
}
