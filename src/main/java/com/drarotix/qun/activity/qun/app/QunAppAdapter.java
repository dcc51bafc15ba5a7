/*
 * Adapter for a grid of app entries held as JSONObjects. Each cell is a square whose side is the
 * screen width divided by columnCount. It shows the icon and name that AppRes resolves from the
 * entry's channel_id. The list is kept by reference, so the owner changes it in place and then
 * calls notifyDataSetChanged.
 */
package com.drarotix.qun.activity.qun.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.DeviceUtil;

import java.util.List;

import org.json.JSONObject;

public final class QunAppAdapter extends XnwBaseAdapter {
    private final Context context;
    private final List items;

    /**
     * Must be set to a positive value before the grid asks for views, since getView divides by it.
     */
    private int columnCount;

    public QunAppAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Example: a 1080 px wide screen with 4 columns gives 270 px square cells.
        int itemWidth = DeviceUtil.getScreenWidth(context) / columnCount;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_app_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));

            mHolder = new ViewHolder();
            mHolder.icon = convertView.findViewById(R.id.icon);
            mHolder.name = convertView.findViewById(R.id.name_txt);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();

            // Recycled views keep their old size, so after the column count changes, for example
            // on rotation, width and height are reset to keep cells square.
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            if (lp.width != itemWidth) {
                lp.width = itemWidth;
                lp.height = itemWidth;
                convertView.setLayoutParams(lp);
            }
        }
        JSONObject json = (JSONObject) items.get(position);
        // A missing channel_id becomes "", which AppRes maps to the unknown name and default icon.
        String channelId = json.optString("channel_id", "");
        mHolder.icon.setImageResource(AppRes.getIconRes(channelId));
        mHolder.name.setText(AppRes.getNameRes(channelId));
        return convertView;
    }

    /**
     * Cached on each cell's tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
