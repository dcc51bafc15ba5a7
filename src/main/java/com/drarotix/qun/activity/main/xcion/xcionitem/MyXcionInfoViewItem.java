/*
 * Draws one coin-history row: the object's "event", its "xcoin" value, and its "ctime" formatted
 * by TimeUtil.formatTime. convert fetches the views anew on each bind. It hides the divider view
 * v_line only at position count + 1 and keeps it visible elsewhere. isForViewType accepts every
 * object.
 */
package com.drarotix.qun.activity.main.xcion.xcionitem;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONObject;

public final class MyXcionInfoViewItem implements IWeiboItemKernal<JSONObject> {
    private TextView tv_event;
    private TextView tv_xcion;
    private TextView tv_ctime;
    private View v_line;
    /**
     * Used only to locate the row without a divider, which sits at position count + 1.
     */
    private final int count;

    public MyXcionInfoViewItem(int count) {
        this.count = count;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_xcion_info_list_item;
    }

    @Override
    public boolean isForViewType(@NonNull JSONObject json, int position) {
        return true;
    }

    @Override
    public int onUpdateItem(@NonNull JSONObject json, @NonNull Object model) {
        return 1000;
    }

    @Override
    public void convert(@NonNull WeiboTypeViewHolder holder, @NonNull JSONObject json, int position) {
        tv_event = (TextView) holder.getViewById(R.id.tv_event);
        tv_xcion = (TextView) holder.getViewById(R.id.tv_xcion);
        tv_ctime = (TextView) holder.getViewById(R.id.tv_ctime);
        v_line = holder.getViewById(R.id.v_line);
        // Example: count 2 hides v_line only at position 3. Setting VISIBLE in the other branch
        // restores the divider on reused rows.
        if ((count + 1) == position){
            v_line.setVisibility(View.GONE);
        }else {
            v_line.setVisibility(View.VISIBLE);

        }
        tv_event.setText(SafeJson.getString(json, "event"));
        tv_xcion.setText(SafeJson.getString(json, "xcoin"));
        String time = TimeUtil.formatTime(SafeJson.getLong(json, "ctime"));
        tv_ctime.setText(time);
    }

}
