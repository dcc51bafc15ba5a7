/*
 * Draws one growth-level row from a JSON object: its "name" and "description" text, an honour icon
 * and a marker icon. On each call, convert fetches the four views from the holder, then compares
 * count with the object's "key". It shows the marker only when the two are equal, and takes the
 * icon from level_yes when count is at least the key, otherwise from level_no. isForViewType
 * accepts every object.
 */
package com.drarotix.qun.activity.main.xcion.xcionitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class MyXcionGrownIncreaseViewItem implements IWeiboItemKernal<JSONObject> {
    /**
     * The level that every row's key is compared against; it is fixed for the life of the item.
     */
    private final int count;
    /**
     * Checked icons, where entry p-1 serves position p, so the 11 entries cover positions 1 to 11.
     * level_no has the same length and order.
     */
    private final int[] level_yes = {R.drawable.xcion_xinsheng_checked, R.drawable.xcion_xuetong_checked, R.drawable.xcion_shusheng_cecked, R.drawable.xcion_juren_checked,
            R.drawable.xcion_xiucai_checked, R.drawable.xcion_xieyuan_checked, R.drawable.xcion_tongjingshi_checked, R.drawable.xcion_jingshi_checked,
            R.drawable.xcion_tanhua_checkd, R.drawable.xcion_banyang_checked, R.drawable.xcion_zhuangyuan_checked};
    private final int[] level_no = {R.drawable.xcion_xingsheng_normal, R.drawable.xcion_xuetong_normal, R.drawable.xcion_shusheng_normal, R.drawable.xcion_juren_normal,
            R.drawable.xcion_xiucai_normal, R.drawable.xcion_xieyuan_normal, R.drawable.xcion_tongjinshi_normal, R.drawable.xcion_jinshi_normal,
            R.drawable.xcion_tanhua_normal, R.drawable.xcion_bangyan_normal, R.drawable.xcion_zhuangyuan_normal};
    /**
     * These view fields are overwritten on every convert call, so they refer only to the row bound
     * last.
     */
    private TextView tv_name;
    private TextView tv_description;
    private ImageView img_level;
    private AsyncImageView img_grown_honour;

    public MyXcionGrownIncreaseViewItem(int count) {
        this.count = count;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_xcion_grown_increase_list_item;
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
        tv_name = (TextView) holder.getViewById(R.id.tv_name);
        tv_description = (TextView) holder.getViewById(R.id.tv_description);
        img_grown_honour = (AsyncImageView) holder.getViewById(R.id.img_grown_honour);
        img_level = (ImageView) holder.getViewById(R.id.img_level);

        // An equal key shows the marker. Setting GONE otherwise also clears a marker left on a
        // reused row.
        if (count == SafeJson.getInt(json, "key")) {
            img_level.setVisibility(View.VISIBLE);
        } else {
            img_level.setVisibility(View.GONE);
        }

        // Example: with count 5 at position 3, key 4 takes level_yes[2] and key 6 takes
        // level_no[2].
        if (count >= SafeJson.getInt(json, "key")) {
            img_grown_honour.setImageResource(level_yes[position - 1]);
        } else {
            img_grown_honour.setImageResource(level_no[position - 1]);
        }
        tv_name.setText(SafeJson.getString(json, "name"));
        tv_description.setText(SafeJson.getString(json, "description"));
    }
}
