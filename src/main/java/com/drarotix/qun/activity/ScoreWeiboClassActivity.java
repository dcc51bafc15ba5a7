/*
 * Shows one exam report as a table list and opens per-course statistics when a row is tapped.
 * onCreate reads the report and group ids from the launching intent, starts GetExamReportTask and
 * binds an ExamReportAdapter to the plain list view. The task later passes the fetched
 * "exam_report" object to that same adapter and puts its title in the header. Row taps read the
 * JSON stored as the row table's tag.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ExamReportAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreWeiboClassActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	private static final String TAG = "ScoreWeiboPersonListActivity";
	//top
	private Button btn_top_left,btn_top_right;
	private TextView tv_top_title;
	
	private lava mApp;
	private ListView lv_score_weibo_list;
	private ExamReportAdapter scoreWeiboAdapter;
	private int mExam_id;
	private int mQid;
	private JSONObject mExamReportJson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		setContentView(R.layout.score_weibo_list_activity);
		initView();
		initData();
		new GetExamReportTask(this).execute();
		// The adapter is created right after the task is started; the report reaches it in
		// onPostExecute through setData.
		scoreWeiboAdapter = new ExamReportAdapter(this, mExamReportJson);		
		lv_score_weibo_list.setAdapter(scoreWeiboAdapter);	
		disableAutoFit();
	}

	private void initData() {
		Intent intent = getIntent();
		// Both extras are read as ints, matching the int extras ScoreWeiboListActivity puts in; a
		// missing extra becomes 0 and is sent to the server as "0".
		mExam_id = intent.getIntExtra("exam_report_id", 0);
		mQid = intent.getIntExtra("qid", 0);
	}

	/**
	 * The layout is shared with the paged list screen, so the pull-down view and empty-state block
	 * are hidden here and the plain ListView is shown.
	 */
	private void initView() {
		btn_top_left = (Button) findViewById(R.id.btn_top_left);
		btn_top_left.setVisibility(View.INVISIBLE);
		btn_top_right = (Button) findViewById(R.id.btn_top_right);
		btn_top_right.setVisibility(View.INVISIBLE);
		tv_top_title = findViewById(R.id.tv_top_title);
		tv_top_title.setText("成绩单");
		
		lv_score_weibo_list = findViewById(R.id.lv_score_weibo_list);
		lv_score_weibo_list.setOnItemClickListener(this);
		lv_score_weibo_list.setVisibility(View.VISIBLE);
		
		findViewById(R.id.pdv_core_weibo_list).setVisibility(View.GONE);
		findViewById(R.id.ll_score_list_is_null).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_top_left:
			break;
		default:
			break;
		}
	}

	private class GetExamReportTask extends CC.AsyncQueryTask {
		public GetExamReportTask(Context context) {
			super(context);
		}

		protected Integer doInBackground(Void... params) {
			final String json = WeiBoData.queryReportByUid(mQid+"", mExam_id+"", "",
					"/api/get_exam_report_detail");
			// get turns the reply into the Integer error code handed to onPostExecute, where only
			// 0 leads to reading mJson.
			return get(json);
		}

		protected void onPostExecute(Integer errCode) {
			super.onPostExecute(errCode);
			if (errCode == 0) {
				try {
					// getJSONObject throws if "exam_report" is missing, and the catch then leaves
					// the title and list unchanged.
					mExamReportJson = mJson.getJSONObject("exam_report");
					String title = mExamReportJson.optString("title");
					tv_top_title.setText(title);
					if(mExamReportJson!=null){
						scoreWeiboAdapter.setData(mExamReportJson);
						scoreWeiboAdapter.notifyDataSetChanged();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ScoreReportStatisticsActivity.class);
		TableLayout tb_exam_report = view.findViewById(R.id.tb_exam_report);
		JSONObject json = (JSONObject)tb_exam_report.getTag();
		int report_id = json.optInt("id", 0);
		int qid = json.optInt("qid", 0);
		intent.putExtra("qid", qid + "");
		intent.putExtra("report_id", report_id + "");
		try {
			// The clicked position indexes score_list, so row 2 opens the course of score_list[2];
			// if that entry is missing, the activity still starts without a "course" extra.
			JSONArray score_list = json.getJSONArray("score_list");
			String course = score_list.getJSONObject(position).optString("course");
			intent.putExtra("course", course);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

}
