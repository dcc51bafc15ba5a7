/*
 * Lists a qun's supervisors and opens a member's profile on tap. initData reads the qun id, binds
 * an empty list to QunInspectorAdapter, and starts QunInspectorTask. That task fetches
 * "/v1/weibo/get_qun_spy", fills the shared items list with JSON objects, picks the adapter mode,
 * and shows a toast when nothing was found. onItemClick reads the "id" of the tapped entry from
 * the same list.
 */
package com.drarotix.qun.activity.qun.members;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.QunInspectorAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小群督导页
 */
public final class QunInspectorActivity extends BaseActivity implements ListView.OnItemClickListener {

    private ListView listView;
    private TextView titleView;
    private QunInspectorAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so clearing and refilling it here,
     * followed by notifyDataSetChanged, refreshes the rows. Every element is a JSONObject.
     */
    private List  items;

    private long qunId;

    private void bindViews() {
        titleView = ((TextView) findViewById(R.id.tv_title));
        findViewById(R.id.rl_right).setVisibility(View.GONE);
        findViewById(R.id.tv_left).setVisibility(View.GONE);
        listView = findViewById(R.id.lv);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        titleView.setText(R.string.str_qun_inspector);
        // A missing extra gives 0, which is still sent to the server as the qun id.
        qunId = getIntent().getLongExtra("qunId", 0L);
        items = new ArrayList();
        adapter = new QunInspectorAdapter(this, items);
        listView.setAdapter(adapter);
        new QunInspectorTask(this).execute();
    }

    private final class QunInspectorTask extends CC.QueryTask {

        public QunInspectorTask(Context ctx) {
            super(ctx, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String json = WeiBoData.requestQunInfo("/v1/weibo/get_qun_spy", String.valueOf(qunId));
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // The result has two shapes. If "spy" holds fields, it goes first and the adapter
                // is set to super mode; otherwise only spy_list is shown, without super mode.
                // optJSONObject and optJSONArray return null when a key is absent; T.valid counts
                // that as empty.
                if (T.valid(mJson.optJSONObject("spy"))) {
                items.clear();
                JSONObject obj = mJson.optJSONObject("spy");
                // In super mode, position 0 is the "spy" object and the spy_list entries follow
                // it, so positions line up with the rows the adapter draws.
                items.add(obj);

                JSONArray jsonArray=mJson.optJSONArray("spy_list");
                CqObjectUtils.addJsonObjects(items, jsonArray);
                adapter.setSuperMode(true);
                adapter.notifyDataSetChanged();
                } else if (T.valid(mJson.optJSONArray("spy_list"))) {
                    items.clear();
                    JSONArray jsonArray=mJson.optJSONArray("spy_list");
                    CqObjectUtils.addJsonObjects(items, jsonArray);
                    adapter.setSuperMode(false);
                    adapter.notifyDataSetChanged();
                }
                
                // When neither shape is present the list is not cleared, so this toast shows only
                // when it was already empty.
                if(items.isEmpty()){
                    ToastUtil.show(R.string.str_8_2_swszgcy,0);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_inspector);
        bindViews();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because only JSONObjects are added to items. The profile is opened only
        // when the id is not the current user's.
        JSONObject obj = (JSONObject) items.get(position);
        StartActivityUtils.openUserDetailIfNotSelf(this, obj.optString("id"));
    }

}
