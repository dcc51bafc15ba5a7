/*
 * Fills a RecyclerView with one row per JSON object in the list. Each row shows the object's
 * "name" and "description", an honour icon, and a level marker. onCreateViewHolder inflates a
 * PraiseHolder, which looks up its four views once. onBindViewHolder passes the object at the
 * bound position to bindData. bindData compares the level given at construction with the object's
 * "key": the result sets the marker's visibility and picks one of two drawable tables, and the row
 * position picks the icon within that table.
 */
package com.drarotix.qun.activity.main.xcion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class MyXcionGrowthIncreaseAdapter extends XnwRecyclerAdapter {
    private final Context mContext;
    private final List<JSONObject> mList;
    /**
     * The value each object's "key" is compared against. An equal key shows the marker, and a key
     * at or below it selects the checked icon.
     */
    private final int level;
    /**
     * Icons for rows whose key is at or below level, indexed directly by adapter position. Its 11
     * entries allow positions 0 to 10 only.
     */
    private final int[] level_yes = {R.drawable.xcion_xinsheng_checked, R.drawable.xcion_xuetong_checked, R.drawable.xcion_shusheng_cecked, R.drawable.xcion_juren_checked,
            R.drawable.xcion_xiucai_checked, R.drawable.xcion_xieyuan_checked, R.drawable.xcion_tongjingshi_checked, R.drawable.xcion_jingshi_checked,
            R.drawable.xcion_tanhua_checkd, R.drawable.xcion_banyang_checked, R.drawable.xcion_zhuangyuan_checked};
    /**
     * Icons for rows whose key is above level. It has the same length and order as level_yes and
     * is indexed the same way.
     */
    private final int[] level_no = {R.drawable.xcion_xingsheng_normal, R.drawable.xcion_xuetong_normal, R.drawable.xcion_shusheng_normal, R.drawable.xcion_juren_normal,
            R.drawable.xcion_xiucai_normal, R.drawable.xcion_xieyuan_normal, R.drawable.xcion_tongjinshi_normal, R.drawable.xcion_jinshi_normal,
            R.drawable.xcion_tanhua_normal, R.drawable.xcion_bangyan_normal, R.drawable.xcion_zhuangyuan_normal};


    public MyXcionGrowthIncreaseAdapter(Context mContext, List<JSONObject> mList, int level) {
        this.mContext = mContext;
        // Keeps the caller's list itself, so getItemCount and onBindViewHolder read whatever that
        // list holds when they are called.
        this.mList = mList;
        this.level = level;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PraiseHolder(mContext, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        JSONObject json = mList.get(position);
        ((PraiseHolder) holder).bindData(json, position);
    }

    // 对象持有者类
    class PraiseHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView descriptionView;
        private AsyncImageView honourView;
        private ImageView levelView;


        public PraiseHolder(Context context, ViewGroup parent) {
            // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
            // The views are found once here, so bindData only sets values.
            super(LayoutInflater.from(context).inflate(R.layout.layout_xcion_grown_increase_list_item, parent, false));
            bindViews();
        }

        private View getItemView() {
            return itemView;
        }

        private void bindViews() {
            nameView = getItemView().findViewById(R.id.tv_name);
            descriptionView = getItemView().findViewById(R.id.tv_description);
            honourView = getItemView().findViewById(R.id.img_grown_honour);
            levelView = getItemView().findViewById(R.id.img_level);

        }

        protected void bindData(JSONObject json, int position) {

            // Only the row whose key equals level shows the marker. Setting GONE in every other
            // case also clears a marker left over on a recycled row.
            if (level == SafeJson.getInt(json, "key")) {
                levelView.setVisibility(View.VISIBLE);
            } else {
                levelView.setVisibility(View.GONE);
            }

            // Example: with level 3, key 2 gives level_yes[position] and key 4 gives
            // level_no[position]. The key picks the table and the position picks the entry.
            if (level >= SafeJson.getInt(json, "key")) {
                honourView.setImageResource(level_yes[position]);
            } else {
                honourView.setImageResource(level_no[position]);
            }
            nameView.setText(SafeJson.getString(json, "name"));
            descriptionView.setText(SafeJson.getString(json, "description"));

        }
    }
}
