/*
 * Renders a list of qun JSONObjects as rows showing an icon, a verification badge, an optional
 * parent name and the qun name. A view holder is kept on each recycled row, so its child views are
 * looked up only once.
 */
package com.drarotix.qun.activity.teams;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class MyClassAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so items the caller later adds appear once the adapter is notified.
     */
    private final List items;

    public MyClassAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not follow an item if the list changes.
        return position;
    }

    class QunViewHolder {
        AsyncImageView avatar;
        ImageView verifiedIcon;
        TextView fatherNameView;
        TextView sonNameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QunViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered, and the holder is stored in
            // its tag for reuse.
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_my_class, null);
            holder = new QunViewHolder();
            holder.avatar = convertView.findViewById(R.id.aiv_group_icon);
            holder.verifiedIcon = convertView.findViewById(R.id.iv_v_blue);
            holder.fatherNameView = convertView.findViewById(R.id.tv_item_group_name_father);
            holder.sonNameView = convertView.findViewById(R.id.tv_item_group_name_son);

            convertView.setTag(holder);
        } else {
            holder = (QunViewHolder) convertView.getTag();
        }

        JSONObject object = (JSONObject) items.get(position);
        // A missing "icon" key gives an empty URL.
        holder.avatar.setImageUrl(object.optString("icon", ""), R.drawable.icon_lava1_blue);
        QunSrcUtil.setQunIcon(holder.verifiedIcon, object);
        String parentName = QunSrcUtil.getParentName(object);
        // Visibility is set on both branches because recycled rows would otherwise keep the
        // previous row's parent name.
        if (TextUtils.isEmpty(parentName)) {
            holder.fatherNameView.setVisibility(View.GONE);
        } else {
            holder.fatherNameView.setText(parentName);
            holder.fatherNameView.setVisibility(View.VISIBLE);
        }
        holder.sonNameView.setText(object.optString("name", ""));
        return convertView;
    }
}
