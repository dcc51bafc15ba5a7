/*
 * Shows the user's archive records in a grid, and what a tap does depends on the "from" extra. In
 * module choice mode a tap broadcasts the chosen record and closes the screen. In filing mode it
 * opens label management with the record id and the wid extra. In default mode it opens the
 * archive home, and a create button is shown. MyRecordListTask fetches the records when the screen
 * is created, and it runs again when a create or modify broadcast arrives; a lock broadcast closes
 * the screen. The click handlers index into the shared records array and check fromSource, both of
 * which the task and loadRecords set.
 */
package com.drarotix.qun.activity.archives;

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
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.MyArchivesAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的档案
 * 
 * 1、模块选择, from_module_choice <br>
 * 2、记录归档, from_Archives_filing<br>
 */
public final class MyArchivesActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView titleView;
	private TextView leftView;
	private TextView rightButton;
	private GridView archivesGrid;

	/**
	 * Replaced on each successful fetch; onItemClick reads records from it by grid position.
	 */
	private JSONArray records;
	private MyArchivesAdapter adapter;
	private MyReceiver receiver;
	/**
	 * Holds the "from" extra, read in loadRecords; it is null when the screen was opened without
	 * one, which selects the default branches.
	 */
	private String fromSource;

	/**
	 * Opens the screen in filing mode; wid is forwarded unchanged to the label management screen
	 * on tap.
	 */
	public final static void startArchivesFiling(Context ctx, long wid) {
		Intent intent = new Intent(ctx, MyArchivesActivity.class);
		intent.putExtra("from", "from_Archives_filing");
		intent.putExtra("wid", wid);
		ctx.startActivity(intent);
	}

	/**
	 * Needs bindViews to have run first, because it writes to the title and button views.
	 */
	private final void loadRecords() {
		Intent intent = getIntent();
		fromSource = intent.getStringExtra("from");
		if ("from_module_choice".equals(fromSource)) {
			titleView.setText(R.string.str_archives_module_choice);
		} else if ("from_Archives_filing".equals(fromSource)) {
			titleView.setText(R.string.str_archives_selection);
		} else {
			titleView.setText(R.string.str_my_archives);
			rightButton.setText(R.string.str_create_archives);
			rightButton.setVisibility(View.VISIBLE);
			leftView.setText(R.string.str_create_archives);
			leftView.setVisibility(View.INVISIBLE);
		}

		// On large screens the column count is left to the grid to fit the width.
		if (BaseActivityUtils.isLargeScreen()) {
			archivesGrid.setNumColumns(GridView.AUTO_FIT);
		}
		// The fetch is asynchronous, so the grid stays empty until onPostExecute gets a success
		// code.
		MyRecordListTask task = new MyRecordListTask(this);
		task.execute();
	}

	private final void bindViews() {
		titleView = findViewById(R.id.tv_title);
		leftView = findViewById(R.id.tv_left);
		rightButton = findViewById(R.id.tv_right);
		rightButton.setOnClickListener(this);
		archivesGrid = findViewById(R.id.gv);
		archivesGrid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			Intent it = new Intent();
			it.setClass(this, CreateArchivesActivity.class);
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_archives);
		// The receiver is built once and registered here; onDestroy unregisters it, so the two
		// calls stay paired.
		if (receiver == null) {
			receiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_CREATE_ARCHIVES_SUCCESS);
		filter.addAction(Constants.ACTION_MODIFY_ARCHIVES_SUCCESS);
		filter.addAction("from_modify_archives");
		filter.addAction(Constants.ACTION_LOCK_ARCHIVES_SUCCESS);
		registerReceiver(receiver, filter);
		// Views are bound before loadRecords, which uses them straight away.
		bindViews();
		loadRecords();
	}

	private final class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_CREATE_ARCHIVES_SUCCESS.equals(action)) {
				new MyRecordListTask(MyArchivesActivity.this).execute();
			} else if (Constants.ACTION_MODIFY_ARCHIVES_SUCCESS.equals(action)) {
				new MyRecordListTask(MyArchivesActivity.this).execute();
			} else if ("from_modify_archives".equals(action)) {
				new MyRecordListTask(MyArchivesActivity.this).execute();
			} else if (Constants.ACTION_LOCK_ARCHIVES_SUCCESS.equals(action)) {
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps do nothing in this mode; loadRecords has no branch for it, so it gets the default
		// title and create button.
		if ("from_create_archives".equals(fromSource)) {

		} else if ("from_module_choice".equals(fromSource)) {
			Intent intent = new Intent();
			if (position == 0) {
				intent.putExtra("id", (long) 0);
				intent.putExtra("nickname", getResources().getString(R.string.str_archives_desc_name));
				intent.putExtra("remark", getResources().getString(R.string.str_archives_desc_name));
			} else {
				JSONObject record = records.optJSONObject(position - 1);
				intent.putExtra("nickname", record.optJSONObject("user").optString("nickname"));
				intent.putExtra("remark", record.optJSONObject("user").optString("remark"));
				intent.putExtra("id", Long.valueOf(record.optString("id")));
			}
			intent.setAction(fromSource);
			MyArchivesActivity.this.sendBroadcast(intent);
			finish();

		} else if ("from_Archives_filing".equals(fromSource)) {
			// In filing mode positions map straight onto records, and wid defaults to -1 when the
			// extra is absent.
			Intent it = new Intent();
			it.setClass(this, ArchivesLableManagementActivity.class);
			it.putExtra("id", Long.valueOf(records.optJSONObject(position).optString("id")).longValue());
			it.putExtra("from", fromSource);
			it.putExtra("wid", getIntent().getLongExtra("wid", -1L));
			startActivity(it);
		} else {
			// Default mode passes the record id, its description, the user's nickname and the user
			// JSON to the archive home screen.
			JSONObject recordJson = records.optJSONObject(position);
			JSONObject userJson = recordJson.optJSONObject("user");
			long archiveId = SJ.getLong(recordJson, "id");
			String desc = SJ.getString(recordJson, "description");
			String username = SJ.getString(userJson, "nickname");
			StartActivityUtils.openArchiveHome(this, archiveId, username, desc, userJson);
		}
	}

	/**
	 * Fetches the user's record list. The list and adapter change when the call succeeds; a total
	 * of zero empties the grid.
	 */
	private final class MyRecordListTask extends CC.QueryTask {

		public MyRecordListTask(Context ctx) {
			super(ctx, "");
		}

		/**
		 * Requests the record list path; the returned code is checked in onPostExecute, where 0
		 * means success.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			String method = "/v1/weibo/get_record_list";
			return get(WeiBoData.fetchUserQunList(method));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// mJson is the response held by the base task.
				records = mJson.optInt("total") > 0 ? mJson.optJSONArray("record_list") : new JSONArray();
				if (adapter == null) {
					adapter = new MyArchivesAdapter(MyArchivesActivity.this);
				}
				if ("from_module_choice".equals(fromSource)) {
					adapter.setShowAddButton(true);
				}
				adapter.setArchives(records);
				archivesGrid.setAdapter(adapter);
				MyArchivesActivity.this.logPerform(null);
			}
		}
	}
}
