/*
 * Shows one student's score report for one exam. onCreate reads the group id, exam id and student
 * number from the Intent and starts GetReportDetailTask. That task posts them to
 * "/api/get_exam_score_detail" on a background thread and hands the JSON reply to setResult on the
 * UI thread. setResult sets the title from the reply, or shows a hint if the reply has an error
 * code. setView adds the list headers and footer the first time data arrives, then loads one
 * MyAdapter row per course. The right title button repeats the request, but no sooner than 2000 ms
 * after the last accepted one.
 */
package com.drarotix.qun.activity;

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
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.ExamReportBean;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试详情界面
 * 
 */
@SuppressLint("InflateParams")
public class SchoolRepostDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_score_container;
	private ListView pull_down_view_report;
	private MyAdapter myAdapter;
	private TextView tv_title; // 标题
	/**
	 * Time of the last fetch that was let through; onClick compares against it, and only an
	 * accepted refresh moves it forward.
	 */
	private long startTime;// 计时器

	private String student_number;
	private long exam_id;
	private long qun_id;
	/**
	 * Read from the "exam_is_from" extra, -1 when absent; ScoreReportStatisticsActivity passes 3.
	 */
	private int mBeFrom;
	private lava mApp;
	private Intent mIntent;
	/**
	 * Stays null until addHeadAndFootView runs, so setView uses null here to mean the headers have
	 * not been added yet.
	 */
	private TextView tv_score_title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_repost_detail);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		initView();
		mIntent = getIntent();
		// Missing extras default to -1 for the source and 0 for both ids; student_number may be
		// null and is sent as is.
		mBeFrom = mIntent.getIntExtra("exam_is_from", -1);
		qun_id = mIntent.getLongExtra("qid", 0);
		exam_id = mIntent.getLongExtra("exam_id", 0);
		student_number = mIntent.getStringExtra("student_number");
		// The adapter must exist before the task starts, since setView fills it and
		// addHeadAndFootView attaches it.
		myAdapter = new MyAdapter(this);
		// Starting the timer here also blocks the refresh button for the first 2000 ms after the
		// initial request.
		startTime = System.currentTimeMillis();
		new GetReportDetailTask(qun_id, exam_id, student_number).execute();// 获取数据
	};

	protected void onResume() {
		super.onResume();
	};

	private void initView() {
		ll_score_container = findViewById(R.id.ll_score_container);
		// Both title-bar buttons go through onClick: left closes the screen, right refreshes.
		findViewById(R.id.iv_btn_left).setOnClickListener(this);
		findViewById(R.id.iv_btn_right).setOnClickListener(this);
		pull_down_view_report = findViewById(R.id.pull_down_view_report);
		tv_title = findViewById(R.id.tv_title);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with activityRegister in onCreate, so the application drops this activity once it
		// is destroyed.
		mApp.activityRemove(this);
		switch (mBeFrom) {
		case 1:
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_btn_left:
			this.finish();
			break;
		case R.id.iv_btn_right:
			long currentTime = System.currentTimeMillis();
			// Example: a click 1500 ms after the last accepted fetch is ignored and leaves
			// startTime alone; a click at 2500 ms fetches again and resets startTime.
			if (currentTime - startTime > 2000) {
				startTime = currentTime;
				new GetReportDetailTask(qun_id, exam_id, student_number).execute();
			}

			break;
		default:
			break;
		}

	}

	// 添加头尾布局
	private final void addHeadAndFootView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View mHeaderView1 = mLayoutInflater.inflate(R.layout.item_exam_detail_type0, null);
		// Setting this field marks the headers as added, so later replies skip this method.
		tv_score_title = mHeaderView1.findViewById(R.id.tv_score_title);
		View mHeaderView2 = mLayoutInflater.inflate(R.layout.item_exam_detail_type1, null);
		View mHeaderView3 = mLayoutInflater.inflate(R.layout.item_exam_detail_blank, null);
		fitFontSize(mHeaderView1, null);
		fitFontSize(mHeaderView2, null);
		// 先添加头尾布局
		pull_down_view_report.addHeaderView(mHeaderView1);
		pull_down_view_report.addHeaderView(mHeaderView2);
		pull_down_view_report.addFooterView(mHeaderView3);
		// Headers and footer are added before setAdapter, because ListView wraps the adapter with
		// them when it is set, and older platform versions throw if headers are added afterwards.
		pull_down_view_report.setAdapter(myAdapter);

	}

	/**
	 * Runs on the UI thread from onPostExecute; a result that fails T.valid only resets the title
	 * to the default.
	 */
	private final void setResult(final String result) throws JSONException {
		if (T.valid(result)) {
			// Malformed text throws JSONException here, which onPostExecute catches, leaving the
			// screen as it was.
			JSONObject jsonObject = new JSONObject(result);
			// optInt gives 0 when "errcode" is missing, so a reply without that key is treated as
			// a success.
			int errcode = jsonObject.optInt("errcode");
			if (errcode == 0) {
				setView(jsonObject);
			} else {
				tv_title.setText(R.string.school_report_default_title);
				// The server's "msg" is shown while connected; otherwise a fixed network-failure
				// message is shown instead.
				if (NetCheck.isConnected()) {
					lava.hint(this, ""+jsonObject.optString("msg"), false);

				} else {
					lava.hint(this, "网络获取数据失败！", false);
				}
			}

		} else {
			tv_title.setText(R.string.school_report_default_title);
		}

	}

	/**
	 * The first successful response calls addHeadAndFootView; later refreshes reuse those headers
	 * and the footer. fillAll replaces the rows, so each refresh shows the score rows once.
	 */
	private final void setView(final JSONObject jsonObject) throws NullPointerException, JSONException {
		JSONObject examReportJson = jsonObject.optJSONObject("exam_report");
		if (T.valid(examReportJson)) {
			if (tv_score_title == null) {
				addHeadAndFootView();
			}
			// An empty or missing "name" falls back to the default report title.
			String  name= examReportJson.optString("name");
			if(T.valid(name)){
				tv_title.setText(name);
			}else{
				tv_title.setText(R.string.school_report_default_title);
			}
			String title = examReportJson.optString("title");
			JSONArray score_list = examReportJson.optJSONArray("score_list");
			ArrayList<ExamReportBean> tmpReports = new ArrayList<ExamReportBean>();
			// If "title" is not valid, the score header keeps whatever text it had before.
			if (T.valid(title)) {
				tv_score_title.setText(title);
			}
			// When "score_list" is absent the adapter is not touched, so rows from an earlier
			// reply stay on screen.
			if (T.valid(score_list)) {
				int length = score_list.length();
				for (int i = 0; i < length; i++) {
					JSONObject optJSONObject = score_list.optJSONObject(i);
					ExamReportBean examReportType1Bean = new ExamReportBean();
					// optString returns "" for a missing key, so an absent field shows as an empty
					// cell, not as an error.
					examReportType1Bean.course = optJSONObject.optString("course");
					examReportType1Bean.score = optJSONObject.optString("score");
					examReportType1Bean.avg_score = optJSONObject.optString("avg_score");
					examReportType1Bean.max_score = optJSONObject.optString("max_score");
					examReportType1Bean.min_score = optJSONObject.optString("min_score");
					tmpReports.add(examReportType1Bean);
				}
				// The list is cleared and refilled on every successful reply, and
				// notifyDataSetChanged redraws it.
				myAdapter.fillAll(tmpReports);
				myAdapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * Holds one ExamReportBean per course; the headers and footer are added to the ListView, not
	 * to this adapter, so positions here count only course rows.
	 */
	private final class MyAdapter extends BaseAdapter {
		private static final int TYPE1_ITEM = 1;
		private static final int TYPE2_ITEM = 2;
		private static final int TYPE3_ITEM = 3;

		private LayoutInflater mInflater;
		private ArrayList<ExamReportBean> mExamReportList;
		private Context mContext;

		MyAdapter(final Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mExamReportList = new ArrayList<ExamReportBean>();
		}

		/**
		 * Replaces the existing list with the given one. A null list leaves the adapter
		 * unchanged.
		 */
		public final void fillAll(final ArrayList<ExamReportBean> examReportList) {
			if (examReportList != null) {
				mExamReportList.clear();
				mExamReportList.addAll(examReportList);
			}
		}

		@Override
		public final int getCount() {
			return mExamReportList == null ? 0 : mExamReportList.size();
		}

		@Override
		public final Object getItem(int position) {

			return mExamReportList == null ? null : mExamReportList.get(position);
		}

		@Override
		public final long getItemId(final int position) {
			// Every row reports id 0, so the list cannot tell rows apart by id.
			return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports TYPE3_ITEM, so getView always takes the course-row branch.
            return TYPE3_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Returns 1, so the list treats all rows as a single view type and may recycle any row
            // view for any position.
            return TYPE1_ITEM;
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int itemViewType = getItemViewType(position);
			final ExamReportBean examReport = (ExamReportBean) getItem(position);
            ItemHolder holder0 = null;
            switch (itemViewType) {
                case TYPE1_ITEM:
                    break;
                case TYPE2_ITEM:
                    break;
                case TYPE3_ITEM:
                    try {
                        // A new row view is inflated once and its child views are cached in an
                        // ItemHolder tag; recycled views reuse that holder instead of searching
                        // again.
                        if (convertView == null) {
                            convertView = mInflater.inflate(R.layout.item_exam_detail_type2, null);
                            holder0 = new ItemHolder();
                            holder0.ll_item_container = convertView.findViewById(R.id.ll_item_container);
                            holder0.tv_course = convertView.findViewById(R.id.tv_course);
                            holder0.tv_score = convertView.findViewById(R.id.tv_score);
                            holder0.tv_avg = convertView.findViewById(R.id.tv_avg);
                            holder0.tv_max_score = convertView.findViewById(R.id.tv_max_score);
                            holder0.tv_min_score = convertView.findViewById(R.id.tv_min_score);
                            holder0.v_line2 = convertView.findViewById(R.id.v_line2);
                            fitFontSize(holder0.ll_item_container, null);
                            convertView.setTag(holder0);

                        } else {
                            holder0 = (ItemHolder) convertView.getTag();
                        }

                        if (null != examReport) {
                            holder0.tv_course.setText(examReport.course);
                            holder0.tv_score.setText(examReport.score);
                            holder0.tv_avg.setText(examReport.avg_score);
                            holder0.tv_max_score.setText(examReport.max_score);
                            holder0.tv_min_score.setText( examReport.min_score);
                            // 要根据课程的条数来做判断是第几条来显示分界线样式
                            if (position > 0 && position == mExamReportList.size() - 1 || getCount() == 1) {
                                holder0.v_line2.setVisibility(View.VISIBLE);

                            } else {
                                // Visibility is set in both branches because a recycled view keeps
                                // the state of the row it last showed.
                                holder0.v_line2.setVisibility(View.GONE);
                            }

                        }

                        break;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return convertView;
        }

        public class ItemHolder {// 课程

            LinearLayout ll_item_container;
            TextView tv_course;
            TextView tv_score;
            TextView tv_avg;
            TextView tv_max_score;
            TextView tv_min_score;
            View v_line2;
        }

    }

	/**
	 * Captures the ids when it is constructed, so a refresh sends the same values as the first
	 * request.
	 */
	private final class GetReportDetailTask extends AsyncTask<Void, Void, String> {
        private long qunId;
        private long examId;
        private String studentNumber;

        public GetReportDetailTask(long qun_id, long exam_id, String student_number) {
            this.qunId = qun_id;
            this.examId = exam_id;
            this.studentNumber = student_number;
        }

        @Override
        protected String doInBackground(Void... params) {

            // LinkedHashMap keeps the keys in insertion order (qid, report_id, student_number)
            // when passed to the request; exam_id is sent under "report_id".
            Map<String, String> map = new LinkedHashMap<>();
            map.put("qid", qunId + "");
            map.put("report_id", examId + "");
            map.put("student_number", studentNumber);
            // Runs off the UI thread; the current user's gid from lava.GetMyGid is passed as a
            // string together with the endpoint path.
            String jsonData = WeiBoData.request(Long.toString(lava.GetMyGid()),
                    "/api/get_exam_score_detail", map);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so setResult may update views directly.
            super.onPostExecute(result);
            try {
                setResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
