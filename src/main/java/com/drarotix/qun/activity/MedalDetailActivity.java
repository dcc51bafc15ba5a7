/*
 * Lists individual medal records, each with an icon, text and formatted time, parsed with Gson
 * into MedalList and Medal objects. The cached "medal_all.json" response is shown first.
 * GetMedalDetailTask then requests "/api/get_praise_list" with a limit of 100; when the response's
 * errcode is 0, it caches the response and replaces mMedalList. MedalAdapter keeps a reference to
 * mMedalList, so updates change that list and then call notifyDataSetChanged.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 勋章详情
 */
public class MedalDetailActivity extends BaseActivity {
    private static final String MTYPE = "all";

    private final List<Medal> mMedalList = new ArrayList<Medal>();
    private lava mApp;
    private ListView lv_medal;
    private MedalAdapter medalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medaldetailpage);

        mApp = (lava) getApplication();
        initView();
        medalAdapter = new MedalAdapter(this, mMedalList);
        lv_medal.setAdapter(medalAdapter);
        lv_medal.setClickable(false);
        initChannelData();
    }

    private void initView() {
        lv_medal = findViewById(R.id.lv_medal);
    }

    private void initChannelData() {
        String cacheMedal = CacheData.readCache(lava.GetMyGid(), "medal_all.json");
        Gson gson = new Gson();
        // Gson maps the cached text onto MedalList by field name. A missing cache gives null, and
        // a cache without data_list adds nothing.
        MedalList cacheList = gson.fromJson(cacheMedal, MedalList.class);
        if (cacheList != null && cacheList.data_list != null) {
            mMedalList.addAll(cacheList.data_list);
            medalAdapter.notifyDataSetChanged();
        }

        new GetMedalDetailTask(this, R.string.loading).execute();
    }

    private class GetMedalDetailTask extends CC.GetListTask {

        private MedalList mList;

        public GetMedalDetailTask(Context context, int showTextId) {
            super(context, context.getString(showTextId));
        }

        @Override
        protected List<Medal> doInBackground(final Integer... args) {
            final String url = "/api/get_praise_list";
            final String data = WeiBoData.request(Long.toString(lava.GetMyGid()), url, Collections.singletonMap("limit", "100"));
            // errCode starts at -1, so a response without an errcode counts as a failure; in that
            // case null is returned before anything is cached.
            errCode = -1;

            Gson gson = new Gson();
            mList = gson.fromJson(data, MedalList.class);
            if (mList != null && mList.errcode != null) {
                errCode = mList.errcode;
                errMsg = mList.msg;
            } else {
                return null;
            }

            // Only errcode 0 writes the raw response to the cache that initChannelData reads on
            // the next launch.
            if (errCode == 0) {
                CacheData.writeCache(lava.GetMyGid(), "medal_all.json", data);
            }

            return mList.data_list;
        }

        @Override
        protected void onPostExecute(final List result) {
            super.onPostExecute(result);
            // The list is replaced only on errcode 0, even when the new result is empty; otherwise
            // the cached rows stay. The raw List is cast to Medal elements because doInBackground
            // returned mList.data_list.
            if (errCode == 0) {
                mMedalList.clear();

                if (T.valid(result)) {
                    mMedalList.addAll((Collection<? extends Medal>) result);
                }

                medalAdapter.notifyDataSetChanged();
            }
        }
    }

    private class MedalAdapter extends BaseAdapter {

        private Context mContext;
        List<Medal> mFullList;

        public MedalAdapter(Context context, List<Medal> mFullList) {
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.medaldetail_item, null);
                viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_channel_name = convertView.findViewById(R.id.tv_channel_name);
                viewHolder.tv_send_time = convertView.findViewById(R.id.tv_send_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Medal item = (Medal) getItem(position);
            if (T.valid(item.icon) && item.icon.startsWith("http://")) {
                viewHolder.iv_icon.setPicture(item.icon);
            }

            viewHolder.tv_channel_name.setText(item.content);

            // A ctime absent from the JSON stays at the long default 0 when Gson fills the object.
            viewHolder.tv_send_time.setText(TimeUtil.formatTime(item.ctime));

            return convertView;
        }
    }

    /**
     * Gson maps by field name, so these must match the response keys errcode, msg and data_list.
     * errcode is an Integer, so an absent value stays null rather than 0.
     */
    public class MedalList {
        Integer errcode;
        String msg;
        List<Medal> data_list;
    }

    /**
     * Field names match each item's icon, content and ctime keys in data_list.
     */
    public class Medal {
        String icon;
        String content;
        long ctime;
    }

    private class ViewHolder {
        AsyncImageView iv_icon;
        TextView tv_channel_name;
        TextView tv_send_time;
    }
}
