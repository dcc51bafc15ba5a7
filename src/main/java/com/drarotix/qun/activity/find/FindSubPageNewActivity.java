/*
 * Shows a pull-to-refresh, paged list of channel posts for the logged-in user, grouped by the
 * calendar day of each post's ctime. onRefresh resets to page 1 and onMore advances one page; both
 * run MeFavTask with a page size of 20. The task calls the channel list endpoint in the
 * background, checks the error code, caches only the refresh response, and splits weibo_list into
 * day groups through parseWeiboList. Afterwards onPostExecute asks the adapter built over the
 * inherited dataList to redraw. The qid, chId and title come from the Intent extras that start
 * writes.
 */
package com.drarotix.qun.activity.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FindSubCollectData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class FindSubPageNewActivity extends BaseAsyncFindSrvActivity implements
        PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Number of the most recently requested page, starting at 1; it is sent to the server as a
     * string.
     */
    private int page;

    private FindSubPageAdapter adapter;

    /**
     * qid and chId are read in onCreate only when the from_find_main_page marker extra is present;
     * otherwise they stay null and are sent as null.
     */
    private String qid;
    private String chId;

    /**
     * The first-page response JSON is saved under this name for the login uid.
     */
    String cacheFileName = "meFindSub.json";
    private TextView tv_title;
    private TextView tv_left;

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_left = findViewById(R.id.tv_left);
        // The left text view is hidden, and the title gets a default string that onCreate may
        // replace.
        tv_left.setVisibility(View.INVISIBLE);
        tv_title.setText(getString(R.string.XNW_FindMainPageActivity_1));
        pullDownView = (PullDownView) findViewById(R.id.find_sub_page_listview);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setVerticalScrollBarEnabled(true);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setSelector(R.color.transparent);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        // The 30dp bottom padding leaves room below the last row.
        listView.setPadding(0, 0, 0, DensityUtil.dip2px(this, 30));
    }

    /**
     * Writes the marker extra that onCreate checks, qid "1" and a channel name. No ch_id extra is
     * written, so chId is null for pages opened this way.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, FindSubPageNewActivity.class);
        intent.putExtra("from_find_main_page",
                "from_find_main_page");
        intent.putExtra("qid", "1");
        intent.putExtra("ch_name", context.getString(R.string.bzzx_str));
        context.startActivity(intent);
    }

    @Override
    public void onMore() {
        // When checkNetwork fails, page is not incremented, so the next attempt asks for the same
        // page.
        if (!checkNetwork(this, 1, 2)) {
            return;
        }
        ++page;
        new MeFavTask(qid, chId, Integer.toString(page), Integer.toString(20))
                .execute(2);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    private final class MeFavTask extends InfoAsyncTask {

        List results;
        private final String qid;
        private final String page;
        private final String pageSize;
        private final String chId;

        public MeFavTask(String qid, String chId, String page, String pageSize) {
            this.qid = qid;
            this.page = page;
            this.pageSize = pageSize;
            this.chId = chId;
        }

        /**
         * Returns the grouped list, or null when the response is empty, has a bad error code, or
         * fails JSON parsing.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected List doInBackground(Integer... params) {
            super.doInBackground(params);
            // Runs the blocking HTTP request on the background thread with the login uid and the
            // current query parameters.
            final String json = WeiBoData.listChannelPaged(Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/get_channel_weibo_list", qid, chId, page, pageSize);
            try {
                if (T.isNotEmpty(json)) {
                    final JSONObject o = new JSONObject(json);
                    if (CqObjectUtils.isErrcodeOk(o)) {
                        // type is an inherited field. onRefresh executes with 1 and onMore with 2,
                        // so only the refresh response is written to the cache.
                        if (1 == type) {
                            CacheData.saveIfValid(AppUtils.getLoginUid(), cacheFileName, json);
                        }
                        // A missing weibo_list key throws JSONException, which ends in the catch
                        // below and returns null.
                        JSONArray array = o.getJSONArray("weibo_list");
                        List<JSONObject> rawDatas = CqObjectUtils.toJsonObjectList(array);
                        final Object obj = parseWeiboList(rawDatas);
                        results = (List) obj;
                        return results;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            adapter.notifyDataSetChanged();
        }
    }

    // 按 ctime 所在的日期把微博分组
    public List parseWeiboList(List<JSONObject> rawDatas) {
        // Groups consecutive posts into FindSubCollectData entries, one per run of posts on the
        // same day. Example: ctimes for day 1, day 1, day 2 give two entries; the first holds two
        // posts and carries the first post's ctime, and the second holds one post. An empty input
        // returns an empty list.
        List<FindSubCollectData> datas = new ArrayList<FindSubCollectData>();
        final int len = rawDatas.size();
        FindSubCollectData lastData = null;
        List<JSONObject> rawData = null;
        // Slot 0 holds the current post's time and slot 1 the previous post's time; the previous
        // time starts at 0.
        Long[] sourceTime = new Long[2];
        sourceTime[0] = 0l;
        sourceTime[1] = 0l;
        for (int i = 0; i < len; i++) {
            JSONObject jsonObj = rawDatas.get(i);
            String ctime = jsonObj.optString("ctime");
            // ctime must be a decimal integer string; otherwise Long.parseLong throws
            // NumberFormatException.
            sourceTime[0] = Long.parseLong(ctime);
            // A day change closes the open group and starts a new one.
            if (TimeUtil.getStartOfDayMillis(sourceTime[0]) != TimeUtil
                    .getStartOfDayMillis(sourceTime[1])) {
                // Before a new group is created, the finished group gets its items and is added to
                // the result.
                if (null != rawData) {
                    lastData.setItems(rawData);
                }
                if (null != lastData) {
                    datas.add(lastData);
                }
                lastData = new FindSubCollectData();
                rawData = new ArrayList<JSONObject>();
                lastData.setCtime(Long.parseLong(ctime));
            }
            rawData.add(jsonObj);
            // The last post closes the open group, because no later day change will flush it.
            if (i == len - 1) {
                lastData.setItems(rawData);
                datas.add(lastData);
            }
            // Copies the current time into the previous slot for the next iteration.
            System.arraycopy(sourceTime, 0, sourceTime, 1, 1);
        }
        return datas;
    }

    @Override
    public void onBackPressed() {
        // The back broadcast is sent after the default back handling.
        super.onBackPressed();
        sendBroadcast(new Intent(Constants.ACTION_FIND_SUB_PAGE_BACK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_sub_page_new);
        // initView must run before the extras are read, because tv_title is used to show the
        // channel name.
        initView();
        final Intent intent = getIntent();
        if ("from_find_main_page".equals(intent
                .getStringExtra("from_find_main_page"))) {
            qid = intent.getStringExtra("qid");
            chId = intent.getStringExtra("ch_id");
            String name = intent.getStringExtra("ch_name");
            // A missing or empty ch_name falls back to a default title string.
            if (!T.isNotEmpty(name)) {
                name = getString(R.string.XNW_FindSubPageNewActivity_1);
            }

            tv_title.setText(name);
        }
        // The adapter must exist before onRefresh, because onPostExecute calls
        // notifyDataSetChanged on it.
        adapter = new FindSubPageAdapter(this, dataList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pullDownView.enableAutoFetchMore(true, 1);
        // The first page loads immediately on creation.
        onRefresh();
        disableAutoFit();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object object = adapter.getItem(position);
        // Items of type Long are ignored. Any other item is cast to JSONObject and, when
        // non-empty, opened in detail together with every id the adapter collects.
        if (!(object instanceof Long)) {
            JSONObject obj = (JSONObject) adapter.getItem(position);
            if (T.isNonEmptyJsonObject(obj)) {
                StartActivityUtils.openFindInfoDetail(this, obj, adapter.collectIds());
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!checkNetwork(this, 1, 1)) {
            return;
        }
        // Resets and then increments, so a refresh always requests page 1.
        page = 0;
        ++page;
        new MeFavTask(qid, chId, Integer.toString(page), Integer.toString(20))
                .execute(1);
    }

}
