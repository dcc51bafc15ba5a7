/*
 * List adapter that shows each JSON post as a row with its send time and a title. getView inflates
 * weibo_title_mode_item only for new views and stores the looked-up child views in a
 * WeiboItemHolder tag. Each call then fills the row from the map built by buildItemValues. The
 * shown text is the post's title, else its content, else a fixed string resource.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.Map;

import org.json.JSONObject;

import java.util.List;

public final class WeiboItemTitleModeAdapter extends FilteredAdapter {

    private final Context context;

    public WeiboItemTitleModeAdapter(Context context, List<JSONObject> items) {
        this.context = context;
        // Kept in the inherited items field; getView reads rows back through getItem(position) and
        // casts each to JSONObject.
        this.items = items;
    }

    static {
        String prefsName = "PREFS_READED_WEIBO" + AppUtils.getUserId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WeiboItemHolder holder;
        // The gray text color and the hidden icon are set only when a view is created; recycled
        // views keep them because nothing resets them on rebind.
        if (view == null) {
            holder = new WeiboItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.weibo_title_mode_item, null);
            holder.timeText = (TextView) view.findViewById(R.id.tv_send_time);
            holder.contentText = (TextView) view.findViewById(R.id.tv_weibo_title_content);
            holder.leftIcon = (ImageView) view.findViewById(R.id.iv_title_mode_left_icon);
            holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.gray_9E));
            holder.leftIcon.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            // A recycled view must be one this adapter inflated, or the cast of its tag fails.
            holder = (WeiboItemHolder) view.getTag();
        }
        JSONObject json = (JSONObject) getItem(position);
        Map<String, String> valueMap = buildItemValues(json);
        holder.timeText.setText(valueMap.get("ctime"));
        holder.contentText.setText(valueMap.get("content"));

        return view;
    }

    /**
     * Builds a map with the keys wid, ctime and content. A missing ctime becomes 0 and is then
     * formatted by TimeUtil.formatTime.
     */
    private Map<String, String> buildItemValues(JSONObject json) {
        final long timestamp = SJ.getLong(json, "ctime", 0L);
        String cTime = TimeUtil.formatTime(timestamp);
        String content = SJ.getString(json,
                "title");
        // Example fallback: title "" and content "hi" shows "hi"; if both are empty, the row shows
        // the string resource XNW_MyNoteAdapter_1.
        if (!T.isNotEmpty(content)) {
            content = SJ.getString(json,
                    "content");
            if (!(T.isNotEmpty(content))) {
                content = T.getString(R.string.XNW_MyNoteAdapter_1);
            }
        }

        String wid = SJ.getString(json, "id");

        // ArrayMap holds the three entries in a compact array-backed map.
        Map<String, String> itemValues = new ArrayMap<>();
        itemValues.put("wid", wid);
        itemValues.put("ctime", cTime);
        itemValues.put("content", content);
        return itemValues;
    }
}
