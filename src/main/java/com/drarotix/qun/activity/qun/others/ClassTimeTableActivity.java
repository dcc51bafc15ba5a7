/*
 * Shows a class's weekly timetable as a grid of periods by weekdays, first from a per-user cache
 * file and then from the server when online and qid is set. Both sources go through
 * parseTimetable, which refills the shared rows list that the adapter draws. When not readonly,
 * the right button switches between enterEditMode, which pads rows to a full 12 by 7 grid, and
 * saveTable, which builds the course JSON and posts it. A successful save leaves edit mode and
 * fetches again, and each successful fetch rewrites the cache. Back in edit mode discards edits by
 * reloading the cache.
 */
package com.drarotix.qun.activity.qun.others;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.ClassTimeTableAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.TimeDataItemData;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级课程表
 */
@SuppressLint("InflateParams")
public class ClassTimeTableActivity extends BaseActivity implements OnClickListener {

	private Xnw app;
	private TextView titleView;
	private TextView termView;
	private TextView rightButton;
	private View headerView;
	private ListView listView;
	private ClassTimeTableAdapter adapter;
	private View writeBar;
	/**
	 * The outer list is periods (rows) and each inner list is weekdays (columns); the adapter is
	 * built on this same list object, so it is cleared and refilled in place, never reassigned.
	 */
	private final List<List<TimeDataItemData>> rows = new ArrayList<List<TimeDataItemData>>();

	private String qid;
	private String qunName;
	private long courseId;
	private boolean readonly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (Xnw) getApplication();

		setContentView(R.layout.activity_timetable_page);
		qid = getIntent().getStringExtra("qid");
		qunName = getIntent().getStringExtra("qun_name");
		// A missing extra means read-only, so the edit button stays hidden unless a caller passes
		// false.
		readonly = getIntent().getBooleanExtra("readonly", true);
		initViews();
		// initViews must run first, since loadCachedTable uses adapter and headerView.
		loadCachedTable();

		// get from server
		if (app.isOnline() && T.isValidText(qid)) {
			// qid must hold decimal text here for Long.parseLong; on success the task rewrites the
			// cache and redraws.
			new GetTimeTableTask(ClassTimeTableActivity.this, Long.parseLong(qid)).execute();
		}
		disableAutoFit();
	}

	private void loadCachedTable() {
		String timetable = CacheData.readCache(app.getUid(), cacheFileName());
		rows.clear();
		// With no cache the rows stay empty and the list shows its empty view.
		if (timetable != null && !"".equals(timetable)) {
			JSONObject json;
			try {
				json = new JSONObject(timetable);
				parseTimetable(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// init empty table
		adapter.setHeaderView(headerView);
		adapter.notifyDataSetChanged();
	}

	private void parseTimetable(JSONObject json) {
		// courseId later decides whether a save modifies an existing course or adds a new one.
		courseId = SJ.getLongFallback(json, "course_id", "id");
		rows.clear();
		SparseArray<TimeDataItemData> cache = new SparseArray<TimeDataItemData>();
		JSONObject table = SJ.getJSONObject(json, "course");
		if (T.isValidJson(table)) {
			for (int p = 1; p <= 12; p++) {
				JSONObject rowJson = SJ.getJSONObject(table, String.valueOf(p));
				if (T.isValidJson(rowJson)) { // next p row
					for (int d = 1; d <= 7; d++) { // 7 week(day)
						String content = SJ.getString(rowJson, String.valueOf(d));
						if (T.isValidText(content)) {
							TimeDataItemData item = new TimeDataItemData();
							item.content = content;
							// Cells are keyed day-major as (period-1) + (day-1)*12, e.g. period 3
							// on day 2 gives 2 + 12 = 14, so day column j and period row i are
							// read back as j*12 + i.
							cache.append((p - 1) + (d - 1) * 12, item);
						}
					}
				}
			}
			// check if the weekend columns should be displayed
			int morningLine = 6;
			boolean exists = false;
			for (; morningLine > 4; morningLine--) {
				for (int i = 0; i < 12; i++) {
					if (cache.get(morningLine * 12 + i) != null) {
						exists = true;
						break;
					}
				}
				if (exists) {
					break;
				}
			}
			// check if evening items should be displayed
			int eveningLine = 11;
			exists = false;
			for (; eveningLine >= 6; eveningLine--) {
				for (int i = 0; i < 7; i++) {
					if (cache.get(i * 12 + eveningLine) != null) {
						exists = true;
						break;
					}
				}
				if (exists) {
					break;
				}
			}
			// init rows
			for (int i = 0; i <= eveningLine; i++) {
				List<TimeDataItemData> row = new ArrayList<TimeDataItemData>();
				for (int j = 0; j <= morningLine; j++) {
					TimeDataItemData item = new TimeDataItemData();
					item.content = cache.get(j * 12 + i) != null ? cache.get(j * 12 + i).content : "";
					row.add(item);
				}
				rows.add(row);
			}
		}
		// fill data and display
		adapter.setHeaderView(headerView);
		adapter.notifyDataSetChanged();

		termView.setText(SJ.getString(json, "cyear")
				+ getString(R.string.XNW_ClassTimeTableActivity_1)
				+ SJ.getString(json, "term")
				+ getString(R.string.XNW_ClassTimeTableActivity_2));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_exit);
		titleView.setText(R.string.timetable);
		rightButton = (TextView) findViewById(R.id.tv_right);
		if (!readonly) {
			rightButton.setText(R.string.edit_tip);
			rightButton.setVisibility(View.VISIBLE);
			((View) rightButton.getParent()).setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}

		termView = (TextView) findViewById(R.id.tv_hit);
		termView.setText(qunName);

		headerView = findViewById(R.id.rl_header);
		listView = (ListView) findViewById(R.id.lv_timetable);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		View emptyView = findViewById(R.id.rl_is_empty);
		listView.setEmptyView(emptyView);

		writeBar = findViewById(R.id.rl_write_bar);
		adapter = new ClassTimeTableAdapter(ClassTimeTableActivity.this, rows, writeBar);
		adapter.setReadonly(readonly);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				if (!readonly) {
					if (!adapter.isEditMode()) {
						enterEditMode();
					} else {
						saveTable();
					}

					adapter.notifyDataSetChanged();
				}

				break;
		}
	}

	/**
	 * Pads rows to a full 12 by 7 grid, reusing existing items and adding fresh ones for periods
	 * or days hidden by parseTimetable, so every cell can be edited and saveTable can index all of
	 * them.
	 */
	private void enterEditMode() {
		List<List<TimeDataItemData>> result = new ArrayList<List<TimeDataItemData>>();
		for (int i = 0; i < 12; i++) {
			List<TimeDataItemData> tempRow = new ArrayList<TimeDataItemData>();
			for (int j = 0; j < 7; j++) {
				if (rows.size() > i && rows.get(i).size() > j) {
					tempRow.add(rows.get(i).get(j));
				} else {
					tempRow.add(new TimeDataItemData());
				}
			}
			result.add(tempRow);
		}
		// Refilled in place because the adapter holds this same list.
		rows.clear();
		rows.addAll(result);

		adapter.setEditMode(true);
		adapter.setHeaderView(headerView);
		adapter.notifyDataSetChanged();
		rightButton.setText(R.string.save_tip);
	}

	/**
	 * Needs rows to be 12 by 7, which only enterEditMode ensures; onClick calls this only in edit
	 * mode. Each cell with non-null content becomes one entry keyed cellKey(day, period), e.g. row
	 * index 2, column index 1 gives "c-2-3".
	 */
	private void saveTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");

		boolean newLine = true;
		for (int i = 0; i < 12; i++) {
			List<TimeDataItemData> row = rows.get(i);
			for (int j = 0; j < 7; j++) {
				TimeDataItemData data = row.get(j);
				if (data != null && data.content != null) {
					// newLine is true only before the first entry, so commas go between later
					// entries; with no entries the body is {}.
					if (newLine) {
						newLine = false;
					} else {
						sb.append(",");
					}
					String key = cellKey((j + 1), (i + 1));
					// JSONObject.quote escapes and quotes the content; empty strings are still
					// written since only null is skipped.
					sb.append("\"" + key + "\":" + JSONObject.quote(data.content));
				}
			}
		}
		sb.append("}");

		new SaveTimeTableTask(ClassTimeTableActivity.this, Long.parseLong(qid), sb.toString(), courseId).execute();
	}

	private void exitEditMode() {
		adapter.setEditMode(false);
		rightButton.setText(R.string.edit_tip);
	}

	/**
	 * The first argument is the 1-based day and the second the 1-based period, as saveTable passes
	 * them.
	 */
	public static String cellKey(int holdDay, int Week) {
		return "c-" + holdDay + "-" + Week;
	}

	/**
	 * Read and written under the current user's id, so each user and class has its own cache file.
	 */
	public String cacheFileName() {
		return "class" + qid + "timetable.json";
	}

	@Override
	public void onBackPressed() {
		// Order matters: an open write bar closes first, then edit mode is left, and only outside
		// edit mode does back close the screen.
		if (writeBar.isShown()) {
			adapter.hideWriteBar();
		} else if (adapter.isEditMode()) {
			if (adapter.isModified()) {
				MyAlertDialog.Builder builder = new MyAlertDialog.Builder(ClassTimeTableActivity.this);
				builder.setTitle(R.string.message_prompt);
				builder.setMessage(getString(R.string.XNW_ClassTimeTableActivity_3));
				builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitEditMode();
						// Reloading from cache drops the unsaved edits and rebuilds the trimmed
						// grid.
						loadCachedTable();
					}
				}).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				builder.show();
			} else {
				exitEditMode();
				loadCachedTable();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 保存课表
	 */
	public class SaveTimeTableTask extends CC.AsyncQueryTask {

		private long qid;
		private String json;
		private long courseId;

		public SaveTimeTableTask(Context context, long qid, String json, long courseId) {
			super(context, "", true);
			this.qid = qid;
			this.json = json;
			this.courseId = courseId;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String path = "/v1/weibo/modify_course";
			// A courseId of zero or below means no course exists yet, so the add endpoint is used
			// instead of modify.
			if (courseId <= 0) {
				path = "/v1/weibo/add_course_data";
			}
			String values = WeiBoData.saveCourse(path, qid + "", json, courseId);

			return get(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A result of 0 counts as success: edit mode ends and a fresh fetch reloads the cache
			// and grid from the server.
			if (result == 0) {
				exitEditMode();
				new GetTimeTableTask(mContext, this.qid).execute();
			}
		}
	}

	/**
	 * 云端课表
	 */
	public class GetTimeTableTask extends CC.AsyncQueryTask {

		private long qid;

		public GetTimeTableTask(Context context, long qid) {
			super(context, "", false);
			this.qid = qid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String path = "/v1/weibo/get_course";
			String timetable = WeiBoData.requestQunInfo(path, qid + "");

			// The cache is only overwritten on a 0 result, so a failed fetch keeps the last stored
			// copy.
			int ret = get(timetable);
			if (ret == 0) {
				CacheData.writeCache(app.getUid(), cacheFileName(), timetable);
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// mJson comes from the base task; parsing it replaces rows on the UI thread.
				parseTimetable(mJson);
			}
		}
	}
}
