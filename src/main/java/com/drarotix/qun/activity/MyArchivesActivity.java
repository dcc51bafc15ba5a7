/*
 * Shows the user's archive records from /api/get_record_list in a grid, and the "from" intent
 * extra decides what tapping a cell does. In module-choice mode, position 0 is a fixed entry and
 * records start at position 1; a tap broadcasts the chosen id, nickname and remark under the
 * "from" action, then closes. In Archives-filing mode a tap opens label management for that
 * record. Otherwise the screen offers a create button and a tap opens the archive's home page. The
 * receiver refetches the list on creation, server change or "from_modify_archives" broadcasts, and
 * closes the screen on ACTION_SERVER_WEIBO_SENT.
 */
package com.drarotix.qun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.MyArchivesAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyArchivesActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tv_title, tv_left, tv_right;
	private GridView gv;
	private String from = null;
	private JSONArray record_list;
	private MyArchivesAdapter adapter = null;
	private MyReceiver myReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_archives);
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_ARCHIVES_CREATED_SUCCESS);
		filter.addAction(Constants.ACTION_SERVER_ARCHIVE_LIST_CHANGED);
		filter.addAction("from_modify_archives");
		filter.addAction(Constants.ACTION_SERVER_WEIBO_SENT);
		registerReceiver(myReceiver, filter);
		// initViews must run before initData, which writes to tv_title, tv_right and tv_left and
		// whose task later sets the adapter on gv.
		initViews();
		initData();
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_ARCHIVES_CREATED_SUCCESS.equals(action)) {
				new MyRecordListTask(MyArchivesActivity.this).execute();
			} else if (Constants.ACTION_SERVER_ARCHIVE_LIST_CHANGED
					.equals(action)) {
				new MyRecordListTask(MyArchivesActivity.this).execute();
			} else if ("from_modify_archives".equals(action)) {
				new MyRecordListTask(MyArchivesActivity.this).execute();
			} else if (Constants.ACTION_SERVER_WEIBO_SENT.equals(action)) {
				finish();
			}
		}

	}

	/**
	 * The extra is kept in the "from" field because onItemClick and the task's onPostExecute both
	 * branch on it; a missing extra gives null, which falls through to the my-archives branch.
	 */
	private void initData() {
		from = getIntent().getStringExtra("from");
		if ("from_module_choice".equals(from)) {// 模块选择
			tv_title.setText(R.string.str_archives_module_choice);
		} else if ("from_Archives_filing".equals(from)) {// 档案柜
			tv_title.setText(R.string.str_archives_selection);
		} else {// 我的档案

			tv_title.setText(R.string.str_my_archives);
			tv_right.setText(R.string.str_create_archives);
			tv_right.setVisibility(View.VISIBLE);

			tv_left.setText(R.string.str_create_archives);
			// INVISIBLE rather than GONE keeps tv_left's layout space while hiding it.
			tv_left.setVisibility(View.INVISIBLE);

		}
		// On tablets the column count becomes AUTO_FIT so the grid takes as many columns as the
		// width allows; otherwise the layout's count stands.
		if (isTablet()) {
			gv.setNumColumns(GridView.AUTO_FIT);
		}
		new MyRecordListTask(this).execute();
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		gv = findViewById(R.id.gv);
		gv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.tv_right:
			intent = new Intent();
			intent.setClass(MyArchivesActivity.this,
					CreateArchivesActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position,
			long rowId) {
		if ("from_create_archives".equals(from)) {

		} else if ("from_module_choice".equals(from)) {
			Intent intent = new Intent();
			// Position 0 is the fixed entry with id 0 and the descriptive name as both nickname
			// and remark. Record n sits at position n + 1, so position 3 reads record_list index
			// 2.
			if (position == 0) {
				intent.putExtra("id", 0L);
				intent.putExtra("nickname", getResources().getString(
						R.string.str_archives_desc_name));
				intent.putExtra("remark", getResources().getString(
						R.string.str_archives_desc_name));
			} else {
				JSONObject obj = record_list.optJSONObject(position - 1);
				intent.putExtra("nickname",
						obj.optJSONObject("user").optString("nickname"));
				intent.putExtra("remark",
						obj.optJSONObject("user").optString("remark"));
				intent.putExtra("id", Long.valueOf(obj.optString("id")));
			}

			// The choice is returned as a broadcast whose action is the same "from" string, and
			// the picker then closes.
			intent.setAction(from);
			sendBroadcast(intent);
			finish();
		} else if ("from_Archives_filing".equals(from)) {
			Intent it = new Intent();
			it.setClass(MyArchivesActivity.this,
					ArchivesLableManagementActivity.class);
			// In this mode positions map one-to-one to records; the wid extra is forwarded, with
			// -1 when the caller passed none.
			long id = Long.valueOf(record_list.optJSONObject(position)
					.optString("id"));
			it.putExtra("id", id);
			it.putExtra("from", from);
			it.putExtra("wid", getIntent().getLongExtra("wid", -1));
			startActivity(it);
		} else {
			// Default mode: the record's id and description plus the user's nickname are read
			// through SJ, and the user object itself is passed along as well.
			JSONObject obj = record_list.optJSONObject(position);
			JSONObject user = obj.optJSONObject("user");

			StartActivityUtils.openArchiveHome(this,
					SJ.optLong(obj, "id"),
					SJ.optString(user, "nickname"),
					SJ.optString(obj, "description"),
					user);
		}
	}

	/**
	 * Refetches the whole list every time, with no paging; each receiver action and initData start
	 * a new instance.
	 */
	private class MyRecordListTask extends CC.QueryTask {

		public MyRecordListTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String qunUrl = "/api/get_record_list";
			String data = WeiBoData.fetchUserQunList(qunUrl);
			return get(data);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// With total 0 the list is replaced by an empty one, so a list that became
				// empty shows no earlier items.
				record_list = mJson.optInt("total") > 0 ? mJson.optJSONArray("record_list") : new JSONArray();
				// The adapter is built once and reused; each success hands it the new array and
				// sets it on the grid again.
				if (adapter == null) {
					adapter = new MyArchivesAdapter(MyArchivesActivity.this);
				}
				if ("from_module_choice".equals(from)) {
					// Turned on only in module-choice mode, the same mode in which onItemClick
					// treats position 0 as the fixed entry.
					adapter.setShowAddButton(true);
				}

				adapter.setArchives(record_list);
				gv.setAdapter(adapter);
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	};
}
