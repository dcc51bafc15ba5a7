/*
 * Lists a group's inspectors fetched from the server and opens a user's profile on tap. onCreate
 * binds the list to an empty backing list, then starts QunInspectorTask, which calls
 * /api/get_qun_spy in the background with the qunId extra. The task's onPostExecute fills that
 * same list. Because the adapter holds jsonList too, the task clears and refills it and then
 * notifies the adapter.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.QunInspectorAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QunInspectorActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView lv;
	/**
	 * Read from the qunId extra and 0 when the extra is absent; sent to the server as is.
	 */
	private long qid;
	private List<JSONObject> jsonList;
	private QunInspectorAdapter adapter;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_inspector);
		initViews();
		initData();
	}

	private void initData() {
		tv_title.setText(R.string.str_qun_inspector);
		qid = getIntent().getLongExtra("qunId", 0L);
		jsonList = new ArrayList<JSONObject>();
		// The adapter shares this list, so refills appear after notifyDataSetChanged.
		adapter = new QunInspectorAdapter(QunInspectorActivity.this, jsonList);
		lv.setAdapter(adapter);
			
		// 开启异步任务
		new QunInspectorTask(QunInspectorActivity.this).execute();
	}

	private void initViews() {
		tv_title = findViewById(R.id.tv_title);
		findViewById(R.id.rl_right).setVisibility(View.GONE);
		findViewById(R.id.tv_left).setVisibility(View.GONE);
		lv = findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes jsonList directly; in super mode position 0 is the spy object.
		JSONObject obj = jsonList.get(position);
		String ui_id = obj.optString("id");
		StartActivityUtils.jumpUserInfo(QunInspectorActivity.this, ui_id);
	}

	/**
	 * doInBackground returns the code from get(result); onPostExecute checks that code and reads
	 * mJson.
	 */
	private class QunInspectorTask extends CC.QueryTask {
		public QunInspectorTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// qid is sent as its decimal text, so 12345 becomes "12345".
			String result = WeiBoData.requestQunInfo("/api/get_qun_spy",
					String.valueOf(qid));

			return get(result);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 0 means the request succeeded. When a non-empty "spy" object is present it goes
			// first, as the super inspector, ahead of spy_list. Otherwise only spy_list is shown.
			// optJSONObject and optJSONArray return null if the key is absent; T.valid counts that
			// as empty.
			if (result == 0) {
				if (T.valid(mJson.optJSONObject("spy"))) {
					jsonList.clear();
					JSONObject spy = mJson.optJSONObject("spy");
					jsonList.add(spy);
					JSONArray array = mJson.optJSONArray("spy_list");
					CqObjectUtils.AddToList(jsonList, array);
					adapter.setSuperMode(true);
					adapter.notifyDataSetChanged();
				} else if (T.valid(mJson.optJSONArray("spy_list"))) {
					jsonList.clear();
					JSONArray array = mJson.optJSONArray("spy_list");
					CqObjectUtils.AddToList(jsonList, array);
					adapter.setSuperMode(false);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
