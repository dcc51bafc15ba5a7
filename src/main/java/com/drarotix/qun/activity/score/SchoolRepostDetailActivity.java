/*
 * Shows one exam's score report. onCreate reads the ids from the launching Intent and starts a
 * ScoreDetailTask, which fetches the report on a background thread and passes the response string
 * to handleResponse on the UI thread. On errcode 0, showReport sets the title, adds the list
 * headers and footer once, turns each score_list entry into a ScoreItem and replaces the adapter's
 * rows. The right toolbar button repeats the request, throttled by lastRequestTime so that at most
 * one request starts per two seconds.
 */
package com.drarotix.qun.activity.score;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.net.ApiClient2;
import com.drarotix.qun.util.AppState;
import com.drarotix.qun.util.StringUtils;
import com.drarotix.qun.lava;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class SchoolRepostDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout scoreContainer; // 成绩容器
	private TextView titleView;
	private ListView reportListView;
	/**
	 * Registered with the application in onCreate and removed again in onDestroy.
	 */
	private lava application;
	private Intent intent;
	/**
	 * Stays null until addHeaderAndFooter runs, and showReport uses that null as the sign that the
	 * headers and footer are not yet added.
	 */
	private TextView scoreTitleView;

	/**
	 * Stays -1 when the launching Intent lacks "exam_is_from".
	 */
	private int examIsFrom = -1;
	private long qid;
	private long examId;
	private String studentNumber;

	private ScoreAdapter adapter;
	/**
	 * Start time in milliseconds of the latest request. For example, a request at 10000 makes a
	 * click at 11500 do nothing (1500 is not over 2000), while a click at 12500 starts a new
	 * request and stores 12500.
	 */
	private long lastRequestTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_repost_detail);
		application = (lava) this.getApplication();
		application.addActivity(this);
		initViews();
		intent = getIntent();
		examIsFrom = intent.getIntExtra("exam_is_from", -1);
		// A missing id extra becomes 0 and is sent to the server as "0".
		qid = intent.getLongExtra("qid", 0);
		examId = intent.getLongExtra("exam_id", 0);
		// Null when the extra is absent, and passed to ApiClient2 unchanged.
		studentNumber = intent.getStringExtra("student_number");
		adapter = new ScoreAdapter(this);
		// Stamped before the first request, so a refresh click within two seconds of opening is
		// ignored too.
		lastRequestTime = System.currentTimeMillis();
		new ScoreDetailTask(qid, examId, studentNumber).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		scoreContainer = (LinearLayout) findViewById(R.id.ll_score_container);
		findViewById(R.id.iv_btn_left).setOnClickListener(this);
		findViewById(R.id.iv_btn_right).setOnClickListener(this);
		reportListView = (ListView) findViewById(R.id.pull_down_view_report);
		titleView = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.removeActivity(this);
		switch (examIsFrom) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_btn_left:
			finish();
			break;
		case R.id.iv_btn_right:
			long now = System.currentTimeMillis();
			// The comparison is strict, so a click exactly 2000 ms later is still ignored.
			if (now - lastRequestTime > 2000) { // 2秒内的点击算一次
				lastRequestTime = now;
				// 获取信息
				new ScoreDetailTask(qid, examId, studentNumber).execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加头部和尾部
	 */
	private final void addHeaderAndFooter() {
		// Both headers and the footer are added before setAdapter. The ListView then wraps the
		// adapter, so its positions count the two headers, while ScoreAdapter.getView still
		// receives positions from 0.
		LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(R.layout.item_exam_detail_type0,
				null);
		scoreTitleView = (TextView) headerView
				.findViewById(R.id.tv_score_title);
		View headerTitle = inflater.inflate(R.layout.item_exam_detail_type1,
				null);
		// The footer is not passed to applyStyle, unlike the two headers.
		View footerView = inflater.inflate(R.layout.item_exam_detail_blank,
				null);
		applyStyle(headerView, null);
		applyStyle(headerTitle, null);
		reportListView.addHeaderView(headerView);
		reportListView.addHeaderView(headerTitle);
		reportListView.addFooterView(footerView);
		reportListView.setAdapter(adapter);
	}

	/**
	 * 处理成绩请求结果
	 * 
	 * @param responseString
	 * @throws JSONException
	 */
	private final void handleResponse(String responseString)
			throws JSONException {
		// A response rejected by StringUtils.isNotEmpty only resets the title and shows no toast.
		if (StringUtils.isNotEmpty(responseString)) {
			// Malformed text throws JSONException here. onPostExecute logs it and leaves the views
			// as they were.
			JSONObject json = new JSONObject(responseString);
			// optInt yields 0 when "errcode" is missing, so such a response is treated as a
			// success.
			int errorCode = json.optInt("errcode");
			if (0 == errorCode) {
				showReport(json);
			} else {
				titleView
						.setText(this.getString(R.string.school_report_default_title));
				// With a network, the server's "msg" is shown. Without one, a local string is
				// shown instead.
				if (AppState.isNetworkAvailable()) {
					lava.showToast(this, json.optString("msg"), false);
				} else {
					lava.showToast(this, getString(R.string.XNW_SchoolRepostDetailActivity_1), false);
				}
			}
		} else {
			titleView.setText(this.getString(R.string.school_report_default_title));
		}
	}

	/**
	 * 显示成绩
	 * 
	 * @param json
	 */
	private final void showReport(JSONObject json) {
		// optJSONObject returns null when "exam_report" is absent or not an object.
		JSONObject examReport = json.optJSONObject("exam_report");
		if (StringUtils.isNotEmpty(examReport)) {
			// The first successful response adds the header pair and footer; later refreshes
			// reuse them, and addItems replaces the rows.
			if (scoreTitleView == null) {
				addHeaderAndFooter();
			}
			String name = examReport.optString("name");
			if (StringUtils.isNotEmpty(name)) {
				titleView.setText(name);
			} else {
				titleView.setText(this.getString(R.string.school_report_default_title));
			}
			// optString gives "" for a missing title, and then the header keeps its previous text.
			String title = examReport.optString("title");
			JSONArray scoreListArray = examReport.optJSONArray("score_list");
			ArrayList<ScoreItem> scoreList = new ArrayList<ScoreItem>();
			if (StringUtils.isNotEmpty(title)) {
				scoreTitleView.setText(title);
			}
			// When "score_list" is missing, the rows from an earlier response stay, because
			// addItems is not called.
			if (StringUtils.isNotEmpty(scoreListArray)) {
				for (int i = 0, size = scoreListArray.length(); i < size; i++) {
					JSONObject scoreItemObject = scoreListArray
							.optJSONObject(i);
					ScoreItem item = new ScoreItem();
					item.course = scoreItemObject.optString("course");
					item.score = scoreItemObject.optString("score");
					item.avgScore = scoreItemObject.optString("avg_score");
					item.maxScore = scoreItemObject.optString("max_score");
					item.minScore = scoreItemObject.optString("min_score");
					scoreList.add(item);
				}
				// addItems replaces the rows rather than appending them, and notifyDataSetChanged
				// makes the list redraw them.
				adapter.addItems(scoreList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 成绩详情异步任务
	 */
	private final class ScoreDetailTask extends AsyncTask<Void, Void, String> {

		/**
		 * Copies of the activity's values, taken when the task is created.
		 */
		private long qid;
		private long examId;
		private String studentNumber;

		public ScoreDetailTask(long qid, long examId, String studentNumber) {
			this.qid = qid;
			this.examId = examId;
			this.studentNumber = studentNumber;
		}

		@Override
		protected String doInBackground(Void... params) {
			return requestDetail(params);
		}

		protected String requestDetail(Void... params) {
			// The ids go out as decimal strings, for example examId 42 becomes "42".
			return ApiClient2.getExamScoreDetail(String.valueOf(qid),
					String.valueOf(examId), studentNumber,
					"/api/get_exam_score_detail");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				handleResponse(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 自定义适配器
	 */
	private final class ScoreAdapter extends BaseAdapter {

		/**
		 * The ScoreAdapter keeps its own ordered list of rows, which addItems refills.
		 */
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<ScoreItem> items;

		ScoreAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			items = new ArrayList<ScoreItem>();
		}

		/**
		 * 添加项目
		 * 
		 * @param scoreList
		 */
		public final void addItems(ArrayList<ScoreItem> scoreList) {
			// A null list leaves the current rows unchanged. Otherwise clear followed by addAll
			// replaces them all.
			if (null != scoreList) {
				items.clear();
				items.addAll(scoreList);
			}
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return 3;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getItemViewType returns 3 for every position, so the case 3 branch builds every row.
			int type = getItemViewType(position);
			ScoreItem item = (ScoreItem) getItem(position);
			View view = convertView;
			switch (type) {
			case 3:
				try {
					ItemViewHolder itemHolder = null;
					// A fresh view is inflated, and its holder created, only when there is no
					// convertView to reuse. A recycled view brings its holder along as its tag.
					if (null == view) {
						view = inflater.inflate(R.layout.item_exam_detail_type2, null);
						itemHolder = new ItemViewHolder();
						itemHolder.container = (LinearLayout) view
								.findViewById(R.id.ll_item_container);
						itemHolder.courseView = (TextView) view
								.findViewById(R.id.tv_course);
						itemHolder.scoreView = (TextView) view
								.findViewById(R.id.tv_score);
						itemHolder.avgView = (TextView) view.findViewById(R.id.tv_avg);
						itemHolder.maxScoreView = (TextView) view
								.findViewById(R.id.tv_max_score);
						itemHolder.minScoreView = (TextView) view
								.findViewById(R.id.tv_min_score);
						itemHolder.bottomLine = view.findViewById(R.id.v_line2);
						applyStyle(itemHolder.container, null);
						view.setTag(itemHolder);
					} else {
						itemHolder = (ItemViewHolder) view.getTag();
					}
					if (null != item) {
						itemHolder.courseView.setText(item.course);
						itemHolder.scoreView.setText(item.score);
						itemHolder.avgView.setText(item.avgScore);
						itemHolder.maxScoreView.setText(item.maxScore);
						itemHolder.minScoreView.setText(item.minScore);
						// The bottom line is shown on the last row when there are several, or on
						// the only row. With 4 items, position 3 shows it and 0 to 2 hide it. With
						// 1 item, getCount() == 1 shows it at position 0. Setting GONE explicitly
						// matters because a recycled view may still be VISIBLE from an earlier
						// last row.
						if (((position > 0) && (position == items.size() - 1))
								|| (getCount() == 1)) { // 最后一个
							itemHolder.bottomLine.setVisibility(View.VISIBLE);
						} else {
							itemHolder.bottomLine.setVisibility(View.GONE);
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			return view;
		}

		/**
		 * Caches the row's child views so that reused rows skip findViewById.
		 */
		public class ItemViewHolder {
			LinearLayout container;
			TextView courseView;
			TextView scoreView;
			TextView avgView;
			TextView minScoreView;
			TextView maxScoreView;
			View bottomLine;
		}

	}

	/** One course row of the report: the "score_list" entry's course, score, avg/max/min scores. */
	static final class ScoreItem {
		String course;
		String score;
		String avgScore;
		String maxScore;
		String minScore;
	}

}
