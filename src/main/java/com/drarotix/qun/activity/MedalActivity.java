/*
 * Shows medal categories as rows of icon, "name(total)" and a new-count badge, and opens
 * MedalDetailActivity with the tapped row's name and type. The cached "medal.json" response is
 * shown first. GetMedalTask then fetches "/api/get_medal_count"; on error code 0 it rewrites the
 * cache and replaces jsonList. MedalAdapter keeps the jsonList reference that onCreate passes it,
 * so each update changes that list and then calls notifyDataSetChanged.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 勋章首页
 */
public class MedalActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Backing list of medal category objects; MedalAdapter reads it by reference and onItemClick
     * indexes it directly.
     */
    private ArrayList<JSONObject> jsonList = new ArrayList<JSONObject>();
    private lava mApp;
    private ListView lv_medal;
    private MedalAdapter medalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medalpage);

        initView();

        mApp = (lava) getApplication();
        medalAdapter = new MedalAdapter(this, jsonList);
        lv_medal.setAdapter(medalAdapter);
        lv_medal.setOnItemClickListener(this);
        initChannelData();
    }

    private void initView() {
        lv_medal = findViewById(R.id.lv_medal);
        lv_medal.setOnItemClickListener(this);
    }

    /**
     * Cached rows under "data_list" are shown before the network task starts. The task's
     * onPostExecute clears the list before adding new rows, so cached rows are not duplicated.
     */
    private void initChannelData() {
        String str = CacheData.readCache(lava.GetMyGid(), "medal.json");
        if (str != null && !"".equals(str)) {

            List<JSONObject> list = CqObjectUtils.toList(str, "data_list");
            if (T.valid(list)) {
                jsonList.addAll(list);
            }

            medalAdapter.notifyDataSetChanged();
        }

        new GetMedalTask(this, R.string.loading).execute();
    }

    private class GetMedalTask extends CC.GetArrayTask {

        public GetMedalTask(Context context, int showTextId) {
            super(context, context.getString(showTextId));
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            JSONArray array = null;
            String data = WeiBoData.queryGroupMembers(Long.toString(lava.GetMyGid()), "/api/get_medal_count");

            // get() parses the "data_list" array and sets errCode, which decides below whether
            // the response is cached.
            array = parseArray(data, "data_list");

            if (errCode == 0) {
                CacheData.writeCache(lava.GetMyGid(), "medal.json", data);
            }

            return array;
        }

        @Override
        protected void onPostExecute(final JSONArray array) {
            super.onPostExecute(array);
            // On a non-zero error code jsonList is left as it is, so cached rows stay visible. On
            // success the list is cleared even when the new array is empty, which leaves it empty.
            if (errCode == 0) {
                jsonList.clear();

                if (T.valid(array)) {
                    CqObjectUtils.AddToList(jsonList, array);
                }
                medalAdapter.notifyDataSetChanged();
            }
        }
    }

    private class MedalAdapter extends BaseAdapter {

        private Context mContext;
        List<JSONObject> mFullList;

        public MedalAdapter(Context context, List<JSONObject> mFullList) {
            this.mContext = context;
            this.mFullList = mFullList;
        }

        @Override
        public int getCount() {
            return mFullList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions outside the list give null instead of throwing.
            return position >= 0 && position < mFullList.size() ? mFullList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Row views are inflated once and reused; the ViewHolder stored as the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.medal_item, null);
                viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_channel_name = convertView.findViewById(R.id.tv_channel_name);
                viewHolder.tv_new = convertView.findViewById(R.id.tv_new);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            JSONObject item = (JSONObject) getItem(position);
            String icon = item.optString("icon");
            if (T.valid(icon) && icon.startsWith("http://")) {
                viewHolder.iv_icon.setPicture(icon);
            }

            String channelName = item.optString("name");
            int total = item.optInt("total");
            // Example: name "Star" with total 3 shows "Star(3)". A missing total reads as 0
            // through optInt.
            viewHolder.tv_channel_name.setText(channelName + "(" + total + ")");

            int newcount = item.optInt("newcount");
            TextUtil.isVisibleCount(viewHolder.tv_new, newcount);

            return convertView;
        }
    }

    private class ViewHolder {
        AsyncImageView iv_icon;
        TextView tv_channel_name;
        TextView tv_new;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // lv_medal has no header, so the click position indexes jsonList directly.
        JSONObject moduleObject = jsonList.get(position);

        if (T.valid(moduleObject)) {
            String name = moduleObject.optString("name");
            // Missing fields become empty strings through optString before they are passed as
            // extras.
            String type = moduleObject.optString("type");

            Intent intent = new Intent(this, MedalDetailActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }
}
